/*
 * Holds payment-completion fields that each default to an empty string or zero, so no arguments
 * are required.
 */
package com.evvofen.driver.moduleGoods.model

data class PayCompleteModel(
    var accountNo: String = "", //支付账号
    var orderNo: String = "", //支付单号
    var transportId: Int = 0,
    var transportOrderNo: String = "", //运输单号
    var userType: String = "" //支付对象类型

)
