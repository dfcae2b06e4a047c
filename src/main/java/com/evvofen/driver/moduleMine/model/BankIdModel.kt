/*
 * Mutable holder for a driver's ID card and bank card details, such as card page fields, validity
 * dates and an update remark; each field has a default, so an empty instance can be built and
 * filled in later.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

@Keep
data class BankIdModel (
    var autoCheck: Boolean = false,
    var bankAccountName: String = "",
    var bankCardNo: String = "",
    var bankCardPage: String = "",
    var bankName: String = "",
    var birthDate: String = "",
    var cardAddress: String = "",
    var cardEnd: String = "",
    var cardFirstPage: String = "",
    var cardNo: String = "",
    var cardSecondPage: String = "",
    var cardStart: String = "",
    var driverId: String ="0",
    var name: String = "",
    var sex: String = "",
    var updateRemark: String = "",
    var userCode: String = ""
)
