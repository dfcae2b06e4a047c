/*
 * Serializable holder of account number, mobile, new password with its repeat, and verification
 * code with its UUID.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class ForgetAccountPwdRequest(
    val accountNo: String,
    val againPassword: String,
    val mobile: String,
    val newPassword: String,
    val verificationCode: String,
    val verificationCodeUUID: String)
:Serializable
