package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * All amounts are BigDecimal so sums stay exact; only freightAllowanceAmount is a var and can
 * change after construction.
 */
data class QueryPaymentAmountResponse(
    val bondAmount: BigDecimal,//保证金
    val freightAmount: BigDecimal,//运费（单位：元）
    val goodId: Long,//运单ID
    val serviceAmount: BigDecimal,//服务费
    val sumAmount: BigDecimal,//合计支付金额，等于上述运费、服务费、保证金总和
    val unit: String,//运单号
    var freightAllowanceAmount: BigDecimal,//运费 油补
    val freightBaseAmount: BigDecimal//运费 基础
):Serializable
