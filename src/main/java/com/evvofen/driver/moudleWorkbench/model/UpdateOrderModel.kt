/*
 * Immutable order-update payload of three strings, each defaulting to empty.
 */
package com.evvofen.driver.moudleWorkbench.model

data class UpdateOrderModel(
    val group: String = "",
    val no: String = "",
    val updateBy: String = ""
)
