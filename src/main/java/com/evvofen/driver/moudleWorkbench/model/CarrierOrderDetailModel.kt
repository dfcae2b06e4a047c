/*
 * Holds one carrier order's detail as a Kotlin data class: the consignor and freighter parties,
 * contract, status, timing and demand flags, with nested cost, goods and route objects.
 */
package com.evvofen.driver.moudleWorkbench.model

/**
 * Only orderCost, orderGoods and orderRoute lack defaults, so every constructor call must pass
 * those three; every other field falls back to an empty string, false or 0. As a data class,
 * equals and hashCode compare all declared fields, including the nested objects.
 */
data class CarrierOrderDetailModel(
    val billingDemand: Boolean = false,
    val consignorCode: String = "",
    val consignorGroupCode: String = "",
    val consignorGroupName: String = "",
    val consignorName: String = "",
    val consignorType: String = "",
    val contractCode: String = "",
    val contractName: String = "",
    val contractRouteNo: String = "",
    val createBy: String = "",
    val createSourceType: Int = 0,
    val createTime: String = "",
    val demandTime: String = "",
    val freighterCode: String = "",
    val freighterGroupCode: String = "",
    val freighterGroupName: String = "",
    val freighterName: String = "",
    val freighterType: String = "",
    val gid: String = "",
    val groupCode: String = "",
    val groupName: String = "",
    val insuranceDemand: Boolean = false,
    val networkFreight: Boolean = false,
    val receiptNeeded: Boolean = false,
    val no: String = "",
    val orderCost: OrderCost,
    val orderGoods: OrderGoods,
    val orderRoute: OrderRoute,
    val orderType: Int = 0,
    val parentOrder: String = "",
    val region: String = "",
    val regionCode: String = "",
    val salemanName: String = "",
    val salesmanCode: String = "",
    val shiftOrder: Int = 0,
    val status: String = "",
    val statusCode: String = "",
    val updateBy: String = "",
    val updateTime: String = "",
    val urgencyDegree: String = "",
    val urgencyDegreeCode: String = "",
    val vehicleDemand: String="",
    val specialRequire: String=""
)
