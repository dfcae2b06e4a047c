/*
 * Immutable serializable payment-amount query in which all three fields are non-null.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class QueryPaymentAmountRequest (
    // 用户类型
    val userType:String,

    // 账户
    val accountNo:String,

    // 货物 id
    val goodsId:Long):Serializable
