/*
 * Serializable holder of card name, Int logo value, card number and status.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class MyBankCardModel(
    val cardName: String,
    val cardlogo: Int,
    val cardNum: String,
    val status: String)
:Serializable
