/*
 * Holds one transaction flow entry as an immutable Serializable value, with money kept as
 * BigDecimal and the creation time as a Long.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * All twenty-one fields are required and non-null; the generated equals compares each one, and
 * BigDecimal equality is scale-sensitive, so 1.0 and 1.00 make records unequal.
 */
data class QueryTransactionFlowResponseRecord(
        val accountName:String,
        val bindMobile:String,
        val capitalAccount:String,
        val createTime:Long,
        val currency:String,
        val customerType:String,
        val description: String,
        val id:Long,
        val orderStatus: String,
        val otherBankCost: BigDecimal,
        val outTradeNo: String,
        val payType:String,
        val payeesAccount: String,
        val payeesAccountName: String,
        val payeesType: String,
        val receiptUrl:String,
        val serialNo:String,
        val tradeFlow: String,
        val tradeMoney: BigDecimal,
        val tradeType: String,
        val usableMoney: BigDecimal
): Serializable
