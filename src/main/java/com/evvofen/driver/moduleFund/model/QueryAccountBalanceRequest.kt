/*
 * Serializable balance query request whose three fields are nullable, mutable vars that may stay
 * unset.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class QueryAccountBalanceRequest (
    // 个人账户编号
    var accountNo:String?,

    /**
     * 账户用户编号
     */
    var userCode:String?,

    /**
     * 用户类型
     */
    var userType:String?):Serializable
