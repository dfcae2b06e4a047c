/*
 * Immutable, Java-serializable value holding three Double amounts and a unit string.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class PayInfoModel(
    val amount: Double,
    val branchAmount: Double,
    val unit: String,
    val freightAmount: Double
) : Serializable
