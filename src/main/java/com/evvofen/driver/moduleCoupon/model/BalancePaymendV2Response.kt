/*
 * Immutable, serializable result that holds the identifier and number of an order.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class BalancePaymendV2Response(
    /**
     * 订单id
     */
    val orderId: Long,

    /**
     * 订单编号
     */
    val orderNo: String
) : Serializable
