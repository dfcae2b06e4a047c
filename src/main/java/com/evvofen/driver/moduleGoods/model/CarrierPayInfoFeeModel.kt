package com.evvofen.driver.moduleGoods.model

/**
 * 货主支付-查询运费
 */
data class CarrierPayInfoFeeModel(
    var accountNo: String = "",// 余额账号
    var transportId: Long = 0,// 运单id
    var transportOrderNo: String = "",// 运单号
    var userType: String = "",// 用户类型
)
