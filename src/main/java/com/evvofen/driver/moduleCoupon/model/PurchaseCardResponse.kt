/*
 * Immutable, Java-serializable holder for a card purchase result, with amount fields,
 * payment-signing string fields and the resulting user equity identifiers.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

/**
 * Every property is non-null, so each value must be supplied when the object is constructed.
 */
data class PurchaseCardResponse(
    val amount: Double,
    val appId: String,
    val branchAmount: Int,
    val nonceStr: String,
    val packageValue: String,
    val partnerId: String,
    val prepayId: String,
    val sign: String,
    val timestamp: String,
    val unit: String,
    val userEquityBatchNo: String,
    val userEquityId: Long,
    val userPouEquityId: Long
) : Serializable
