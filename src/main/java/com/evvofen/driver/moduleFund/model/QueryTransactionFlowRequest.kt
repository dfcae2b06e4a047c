/*
 * Holds the filter and paging parameters for querying an account's transaction flow, as one
 * serializable object.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

/**
 * Dates are plain yyyy-MM-dd strings, and nothing here checks their format.
 */
data class QueryTransactionFlowRequest(
    val accountNo: String,//账户号
    val beginCreateTime: String,//yyyy-MM-dd创建时间范围-起始
    val currPage: Int,
    val endCreateTime: String,//yyyy-MM-dd创建时间范围-终止
    val limit: Int,
    val tradeFlow: String?,//订单号
    val tradeTypes: List<String>? //交易类型列表 PAY("1", "支付"),RECHARGE("2",
                                                  //"充值"),WITHDRAWAL("3", "提现"),TRANSFER(
                                                  //"4", "转账")
):Serializable
