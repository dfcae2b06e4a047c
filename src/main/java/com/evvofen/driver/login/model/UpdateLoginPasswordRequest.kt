/*
 * Serializable request with mutable fields, each defaulting to an empty string except policy.
 */
package com.evvofen.driver.login.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class UpdateLoginPasswordRequest (
        var groupCode: String = "",
        var mobile: String = "",
        var verificationCodeUUID: String = "",
        var verificationCode: String = "",
        var originalPassword: String = "",
        var password: String = "",
        var policy: String = "UPDATE_PASSWORD_VERIFICATION"
)  : Serializable
