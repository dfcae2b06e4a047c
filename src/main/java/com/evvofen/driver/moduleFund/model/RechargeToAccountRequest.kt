/*
 * Pairs an account number with a BigDecimal amount in one Serializable value.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable
import java.math.BigDecimal

data class RechargeToAccountRequest(
        val accountNo: String,
        val amount: BigDecimal
):Serializable
