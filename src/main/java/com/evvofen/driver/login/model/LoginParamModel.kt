/*
 * Carries the mobile, password and role code as immutable, Serializable parameters.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

data class LoginParamModel(
    val mobile: String,
    val password: String,
    val roleCode: String
) : Serializable
