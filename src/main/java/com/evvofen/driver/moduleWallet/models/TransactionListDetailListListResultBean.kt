package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops shrinking from renaming these fields. Defaulting every field gives a no-argument
 * constructor. Amounts, year and month are text, so parse them before any arithmetic or sorting.
 */
@Keep
// 驾驶员总流水，司机交易列表详情
data class TransactionListDetailListListResultBean (
    var transportOrderNo :String = "",  //运输单号
    var transportOrderId :String = "",  //运输单id
    var accName :String = "",//账户名称
    var accNo :String = "",//账户号
    var tradeMoney :String = "",  //发生金额
    var usableMoney :String = "", //账户余额
    var orderNo :String = "", //订单号
    var tradeTypeName :String = "", //交易流水类型名称
    var bizCostTypeName :String = "", //费用类型名称
    var flowPropertyName :String = "", //账户类型
    var payeesAccNo :String = "", //收款方账号
    var payeesAccName :String = "", //收款方名称
    var bankAccName :String = "", //银行名称
    var year :String = "", //年
    var month :String = "" //月

) : Serializable
