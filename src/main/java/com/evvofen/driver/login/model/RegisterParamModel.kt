/*
 * Repeats the mobile, password and role code fields and adds a verification code and a nullable
 * verification code UUID.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

data class RegisterParamModel(
    val mobile: String,
    val password: String,
    val roleCode: String,
    val verificationCode: String,
    val verificationCodeUUID: String?
) : Serializable
