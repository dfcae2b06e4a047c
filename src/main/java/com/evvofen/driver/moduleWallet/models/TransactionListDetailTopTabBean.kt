/*
 * Describes one top tab by code and desc; only isSelected is mutable, and it starts false.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TransactionListDetailTopTabBean(
    val code: String,
    val desc: String,
    var isSelected: Boolean = false
) : Serializable
