/*
 * Immutable Serializable login parameters: mobile, password, role code, and a verification code
 * with its UUID.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

data class SmsLoginParamModel(
    val mobile: String,
    val password: String,
    val roleCode: String,
    val verificationCode: String,
    val verificationCodeUUID: String,
): Serializable
