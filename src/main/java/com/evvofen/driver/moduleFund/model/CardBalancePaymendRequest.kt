/*
 * Serializable data class holding account number, equity id, pay password and user code.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class CardBalancePaymendRequest(
    val accountNo: String,
    val equityId: Long,
    val payPassword: String,
    val userCode: String)
    :Serializable
