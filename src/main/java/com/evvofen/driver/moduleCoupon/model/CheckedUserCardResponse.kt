/*
 * Serializable pair of Boolean flags, one for the card and one for the coupon.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class CheckedUserCardResponse(
    /**
     *  是否改用年度卡
     */
    val enableCard: Boolean,

    /**
     *  是否改用优惠券
     */
    val enableCoupon: Boolean
) : Serializable
