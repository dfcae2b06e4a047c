/*
 * Pairs a user model with a required token string, both immutable.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

data class LoginInfoModel(val user: UserInfoModel, val token: String) : Serializable
