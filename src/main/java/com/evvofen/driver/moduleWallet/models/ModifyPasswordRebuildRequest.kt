/*
 * Bundles a password change request: mobile number, verification code with its id, account number,
 * and old, new and again-entered passwords.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ModifyPasswordRebuildRequest(
        val mobile: String,
        val mobileVerificationCode: String,
        val mobileVerificationCodeId: String,
        val accountNo: String,
        val oldPassword: String,
        val againPassword: String,
        val newPassword: String
) : Serializable
