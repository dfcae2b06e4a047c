/*
 * Describes one entry with mutable, Serializable fields.
 */
package com.evvofen.driver.moduleWallet.models

import java.io.Serializable

/**
 * Every parameter has a default, so BankModel() works; not a data class, so equality compares
 * references.
 */
class BankModel(
    var id: Int = 0,
    var dictCode: String? = null,
    var itemCode: String? = null,
    var itemName: String? = null,
    var sort: Int = 0,
    var description: String? = null,
    var verid: String? = null,
    var dictFrom: String? = null,
    var appid: String? = null
) : Serializable
