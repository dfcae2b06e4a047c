/*
 * Holds a required record list with counter fields typed as String rather than Int, and is
 * Serializable.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TransactionListDetailBean(
    val current: String = "",
    val pages: String = "",
    val records: List<TransactionListDetailListResultBean>,
    val searchCount: Boolean = false,
    val size: String = "",
    val total: String = ""
):Serializable
