package com.evvofen.driver.login.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * What a send-code call returns: the code's id, sent back with the code the user types.
 */
@Keep
data class SendVerificationCodeModel(
    val code: String?
) : Serializable
