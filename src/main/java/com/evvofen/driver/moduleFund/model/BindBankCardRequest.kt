/*
 * Carries the data for binding a bank card, including a verification code and its UUID, as an
 * immutable Serializable value.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class BindBankCardRequest(
    val userType: String,
    val accountNo: String,
    val bankCardNo: String,
    val bankCode: String,
    val bankName: String,
    val mobile: String,
    val name: String,
    val verificationCode: String,
    val verificationCodeUUID: String
) : Serializable
