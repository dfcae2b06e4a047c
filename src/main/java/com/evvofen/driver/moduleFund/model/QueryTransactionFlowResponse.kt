/*
 * Holds one page of transaction-flow records with its paging counters, plus total expenditure and
 * income as exact BigDecimal amounts.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

data class QueryTransactionFlowResponse(
    val current: Int,
    val pages: Int,
    val records: List<QueryTransactionFlowResponseRecord>,//查询明细
    val searchCount: Boolean,
    val size: Int,
    val total: Int,
    val expenditure: BigDecimal,//总支出
    val income: BigDecimal//总收入
):Serializable
