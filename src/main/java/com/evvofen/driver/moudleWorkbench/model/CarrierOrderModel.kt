/*
 * Holds one carrier order as an immutable record of its parties (consignor, freighter, group,
 * salesman), contract, timing, status and demand flags, with cost, goods and route kept in nested
 * objects.
 */
package com.evvofen.driver.moudleWorkbench.model

/**
 * As a data class, its equality, hashCode, copy and toString cover every constructor property,
 * including the nested objects. Every property is non-null, so each one must be supplied.
 * Number-typed fields accept any numeric subtype, so readers convert them, for example with
 * toInt(), before comparing values.
 */
data class CarrierOrderModel(
    val billingDemand: Boolean,
    val consignorCode: String,
    val consignorGroupCode: String,
    val consignorGroupName: String,
    val consignorName: String,
    val consignorType: Number,
    val contractCode: String,
    val contractName: String,
    val contractRouteNo: String,
    val createBy: String,
    val createSourceType: Number,
    val createTime: String,
    val demandTime: String,
    val freighterCode: String,
    val freighterGroupCode: String,
    val freighterGroupName: String,
    val freighterName: String,
    val freighterType: Number,
    val gid: String,
    val groupCode: String,
    val groupName: String,
    val insuranceDemand: Boolean,
    val networkFreight: Boolean,
    val no: String,
    val orderCost: OrderCost,
    val orderGoods: OrderGoods,
    val orderRoute: OrderRoute,
    val orderType: Number,
    val parentOrder: String,
    val region: String,
    val regionCode: String,
    val salemanName: String,
    val salesmanCode: String,
    val shiftOrder: Number,
    val status: String,
    val statusCode: String,
    val updateBy: String,
    val updateTime: String,
    val urgencyDegree: String,
    val urgencyDegreeCode: String,
    val vehicleDemand: String
)
