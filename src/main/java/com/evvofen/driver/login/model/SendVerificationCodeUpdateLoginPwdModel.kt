/*
 * Serializable holder for one code string; @Keep stops shrinkers renaming it.
 */
package com.evvofen.driver.login.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SendVerificationCodeUpdateLoginPwdModel(
    val code: String
)  : Serializable
