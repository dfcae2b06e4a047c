/*
 * Groups one month's wallet transaction flows with that month's income and expense totals, all
 * held as strings.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Unlike the other fields, flows has no default value, so every construction must supply it.
 */
@Keep
// 驾驶员总流水，司机交易列表详情
data class TransactionListDetailListResultBean (
    var labelDateStr :String = "", //年月
    var income :String = "", //收入合计
    var expend :String = "", //支出合计
    val flows: List<TransactionListDetailListListResultBean>
) : Serializable
