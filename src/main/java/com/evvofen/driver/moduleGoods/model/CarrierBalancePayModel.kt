package com.evvofen.driver.moduleGoods.model

/**
 * 货主余额支付运费
 */
data class CarrierBalancePayModel(
    var accountNo: String = "",// 余额账号
    var payPassword: String = "",// 支付密码
    var transportId: Int = 0,// 运单id
    var transportOrderNo: String = "",// 运单号
    var userType: String = ""// 用户类型
)
