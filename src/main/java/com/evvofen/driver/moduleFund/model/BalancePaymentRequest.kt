/*
 * Carries a balance payment as an immutable Serializable value, with bond, service and sum amounts
 * held as BigDecimal for exact decimals.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

data class BalancePaymentRequest(
    val userType: String,
    val accountNo: String,
    val bondAmount: BigDecimal,
    val cardId: Long,
    val goodsId: Long,
    val payPassword: String,
    val serviceAmount: BigDecimal,
    val sumAmount: BigDecimal,
) : Serializable
