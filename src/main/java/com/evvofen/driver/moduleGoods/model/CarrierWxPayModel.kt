/*
 * Holds one payment order's amounts, order number and signed app-payment parameters as a single
 * mutable value object.
 */
package com.evvofen.driver.moduleGoods.model

/**
 * Every property defaults to an empty string or 0.0, so an instance can be created without
 * arguments and filled in afterwards.
 */
data class CarrierWxPayModel(
    var accountNo: String = "",
    var amount: Double = 0.0,
    var appId: String = "",
    var branchAmount: Double = 0.0,
    var nonceStr: String = "",
    var orderNo: String = "",
    var packageValue: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var sign: String = "",
    var signType: String = "",
    var timestamp: String = "",
    var unit: String = ""
)
