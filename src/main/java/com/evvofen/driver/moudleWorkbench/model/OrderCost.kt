/*
 * Holds an order's cost record: item lines, goods value, total, settlement rule and payment
 * methods.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Serializing this needs each CostItem to be Serializable too.
 */
data class OrderCost(
    val costItems: List<CostItem>,
    val createBy: String,
    val createTime: String,
    val gid: String,
    val goodsValue: Double,
    val groupCode: String,
    val orderCostMethods: List<OrderCostMethod>,
    val orderNo: String,
    val settlementRule: String,
    val totalAmount: Double,
    val updateBy: String,
    val updateTime: String
):Serializable
