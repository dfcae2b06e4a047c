/*
 * Holds one bank card result as an immutable Serializable value whose fields are all non-null
 * text.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class BankCardResultVO(
    val accountName: String,
    val bankCardNo: String,
    val bankName: String,
    val linkAccountType: String,
    val bindStatus: String
) : Serializable
