/*
 * Holds a single verifyIDCode, Serializable so it can go into a Bundle.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

data class SendVerificationCodeModelRebuild (
    val verifyIDCode: String,
):Serializable
