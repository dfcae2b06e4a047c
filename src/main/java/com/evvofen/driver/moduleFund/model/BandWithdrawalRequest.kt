/*
 * Carries a withdrawal to a bank account as an immutable Serializable value, where the bank code,
 * name, number and link account type may be null.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

data class BandWithdrawalRequest(
    val userType: String,
    val accountName: String,
    val accountNo: String,
    val amount: BigDecimal,
    val bankCode: String?,
    val bankName: String?,
    val bankNo: String?,
    val linkAccountType: String?,
    val payPassword: String
) : Serializable
