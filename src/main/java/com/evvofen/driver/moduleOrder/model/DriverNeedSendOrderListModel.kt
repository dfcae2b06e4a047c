/*
 * Groups a driver's order entries into start, pass and stop lists; each list is mutable and empty
 * by default.
 */
package com.evvofen.driver.moduleOrder.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DriverNeedSendOrderListModel(
    var startList: MutableList<DriverNeedSendOrderListModelStart> = mutableListOf(),
    var passList: MutableList<DriverNeedSendOrderListModelStart> = mutableListOf(),
    var stopList: MutableList<DriverNeedSendOrderListModelStart> = mutableListOf()
) : Serializable
