/*
 * Mutable identity and account details; idType defaults to "01" and the other fields to empty
 * strings.
 */
package com.evvofen.driver.moduleWallet.models

data class WalletAuthModel(
    var name: String = "",
    var idType: String = "01",
    var idNum: String = "",
    var accountNum: String = "",
    var accountType: String = "",
    var phoneNum: String = ""
)
