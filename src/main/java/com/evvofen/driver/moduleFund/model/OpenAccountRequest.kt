/*
 * Serializable holder of a card number, a name, and two page strings.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class OpenAccountRequest(
    val cardFirstPage: String,
    val cardNo: String,
    val cardSecondPage: String,
    val name: String)
    :Serializable
