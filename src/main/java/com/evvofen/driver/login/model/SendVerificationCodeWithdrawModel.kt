/*
 * Serializable holder for the single verifyIDCode string; @Keep preserves its names.
 */
package com.evvofen.driver.login.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SendVerificationCodeWithdrawModel(
    val verifyIDCode: String
)  : Serializable
