/*
 * Serializable data class pairing an account number with a user code.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class OpenAccountResponse(
    val accountNo: String,
    val userCode: String)
    :Serializable
