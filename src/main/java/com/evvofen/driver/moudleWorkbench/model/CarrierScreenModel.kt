/*
 * Bundles six mutable string fields, all empty by default, into one Serializable value.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class CarrierScreenModel(
    var orderNo: String = "",
    var consignorName: String = "",
    var driverNmae: String = "",
    var carNo: String = "",
    var useCarDate: String = "",
    var type: String = ""
):Serializable
