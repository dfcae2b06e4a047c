/*
 * Request body with the user type, account, card, bank, mobile, name and pay password details used
 * to unbind a bank card.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class UnBindBankCardRequest(
    val userType: String,
    val accountNo: String,
    val bankCardNo: String,
    val bankCode: String,
    val bankName: String,
    val mobile: String,
    val name: String,
    val payPassword: String
):Serializable
