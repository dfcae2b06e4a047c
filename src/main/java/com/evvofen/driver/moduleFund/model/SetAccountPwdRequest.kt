/*
 * Request body carrying an account number with a new password entered twice.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class SetAccountPwdRequest(
    val accountNo: String,
    val againPassword: String,
    val newPassword: String
):Serializable
