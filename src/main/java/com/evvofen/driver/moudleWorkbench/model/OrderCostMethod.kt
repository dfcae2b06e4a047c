/*
 * Records one payment on an order, tagged with orderNo, with amount, method, payment time and
 * audit fields.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class OrderCostMethod(
    val amount: Float,
    val createBy: String,
    val createTime: String,
    val gid: String,
    val groupCode: String,
    val orderNo: String,
    val paymentMethod: String,
    val paymentMethodCode: String,
    val paymentTime: String,
    val updateBy: String,
    val updateTime: String
):Serializable
