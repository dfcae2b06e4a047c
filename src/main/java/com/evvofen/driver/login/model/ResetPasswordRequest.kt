/*
 * Password reset payload whose fields default to empty strings, except policy, which defaults to
 * SET_PASSWORD.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

data class ResetPasswordRequest(
    var groupCode: String = "",//公司编码
    var mobile: String = "",//手机号
    var password: String = "",//密码
    var policy: String = "SET_PASSWORD",
) : Serializable
