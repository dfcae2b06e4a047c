/*
 * Holds one cost line of a transport order's settlement, and can be written with Java object
 * serialization.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class LuckyTransportOrderSettlementItem(
    var costMethodCode: String = "",//计费方式
    var costMethodName: String = "",
    var costPrice: Double = 0.0,//计费单价
    var costSubjectCode: String = "",//计费科目Code
    var costSubjectName: String = "",
    var costSubtotal: Double = 0.0,//成本小计
    var id: Int = 0
) : Serializable
