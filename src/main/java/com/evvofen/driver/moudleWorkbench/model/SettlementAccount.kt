/*
 * Holds one settlement account's receiver details and account type as a Serializable value.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Receiver fields are nullable and start empty; the account type is non-null and defaults to the
 * online account.
 */
class SettlementAccount(
    var settlementAccountReceiverCode: String? = "",    //结算账户收款人账号
    var settlementAccountReceiverMobile: String? = "", //结算账户收款人手机号
    var settlementAccountReceiverName: String? = "",    //结算账户收款人姓名
    var settlementAccountReceiverTypeCode: String? = "",     //结算账户收款人类型code
    var settlementAccountReceiverTypeName: String? = "",  //结算账户收款人类型名字
    var settlementAccountTypeCode: String = "ONLINE",   //结算账户类型
    var settlementAccountTypeName: String = "线上账户",   //结算账户类型名字

) : Serializable
