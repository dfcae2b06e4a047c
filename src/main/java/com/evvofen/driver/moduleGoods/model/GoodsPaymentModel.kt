/*
 * Holds a goods payment order: the signing fields (nonce, package, partner, prepay id, sign,
 * timestamp, app id) plus exact BigDecimal amounts, Serializable so it travels whole.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable
import java.math.BigDecimal

data class GoodsPaymentModel(
    val goodId: String,
    val nonceStr: String,
    val packageValue: String,
    val partnerId: String,
    val prepayId: String,
    val sign: String,
    val timestamp: String,
    val amount: BigDecimal,
    val branchAmount: BigDecimal,
    val appId: String,
    val unit: String,
    val orderNo: String,
    val freightAmount: BigDecimal
) : Serializable
