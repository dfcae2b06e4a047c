package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

/*
快捷银行支付充值到账户
 */
data class CardPayRechargeToAccountRequest(
    val userType: String,  //客户类型
    val accountNo : String,
    val amount: BigDecimal,
    val bankCode: String,
    val bankName: String,
    val payPassword: String
) :Serializable
