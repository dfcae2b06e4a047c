/*
 * Serializable balance result in which only the account number is non-null.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Each amount is a nullable BigDecimal, so callers must handle null.
 */
data class QueryAccountBalanceResponse (
    // 个人账户编号
    val accountNo:String,

    // 可用金额
    val availableMoney:BigDecimal?,

    // 冻结金额
    val freezeMoney:BigDecimal?,

    // 在途金额
    val subAccountMoney:BigDecimal?):Serializable
