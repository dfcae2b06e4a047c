/*
 * Carries payment parameters and an order number as strings; Serializable lets it travel as an
 * Intent extra.
 */
package com.evvofen.driver.wxapi.model

import java.io.Serializable

data class WxpayModel(
    val nonceStr: String,
    val packageValue: String,
    val partnerId: String,
    val prepayId: String,
    val sign: String,
    val timestamp: String,
    val appId: String,
    val orderNo: String
) : Serializable
