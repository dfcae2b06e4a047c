/*
 * Holds bank card fields as strings. Every field defaults to empty, so a no-argument constructor
 * exists.
 */
package com.evvofen.driver.moduleMine.model

data class BackCardModel(
    var acc_no: String = "",
    var bankname: String = "",
    var cardname: String = "",
    var exp_month: String = "",
    var exp_year: String = "",
    var type: String = ""
)
