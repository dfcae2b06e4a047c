/*
 * Money totals are nullable strings; only totalMoney can be reassigned.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MineInfoData(
        var totalMoney: String?,
        val totalUsableMoney: String?,
        val bindCard: Boolean?
): Serializable
