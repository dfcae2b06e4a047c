package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

// 个人资金账户详情
data class QueryCapitalAccountResponse (
    // 账户名称
    val accountName:String?,

    // 个人账户编号
    val accountNo:String?,

    // 账户属性
    val accountProperty:String?,
    val bankCardNum:Int?,
    val bankCardResultVOs:List<BankCardResultVO>?,
    val bindMobile:String?,
    val customerType:String?,
    val frozenMoney:BigDecimal?,
    val status:String?,

    // 账户总额
    val totalMoney:BigDecimal,

    // 可用余额
    val usableMoney:BigDecimal,

    // 用户 code
    val userCode:String
):Serializable
