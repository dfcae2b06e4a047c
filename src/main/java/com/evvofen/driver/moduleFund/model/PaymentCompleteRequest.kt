/*
 * Immutable serializable request that pairs an account number with an order number.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class PaymentCompleteRequest(
    val accountNo: String,          // 用户的 accountNo
    val orderNo: String             // 订单编号
):Serializable
