/*
 * Bundles an account, two BigDecimal amounts and several order and signing strings into one
 * immutable Serializable value.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Every field is non-null, and timestamp is kept as a String rather than a number.
 */
data class RechargeToAccountResponse(
    val accountNo: String,
    val amount: BigDecimal,
    val appId: String,
    val branchAmount: BigDecimal,
    val nonceStr: String,
    val orderNo:String,
    val packageValue: String,
    val partnerId: String,
    val prepayId: String,
    val sign: String,
    val timestamp: String,
    val unit: String
):Serializable
