/*
 * Serializable holder of account number, old password, and new password with its repeated entry.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class ModifyAccountPwdRequest(
    val accountNo: String,
    val againPassword: String,
    val newPassword: String,
    val oldPassword: String)
    :Serializable
