/*
 * Bundles account and user identifiers into one mutable record that Java serialization can write.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 * All eleven fields are non-null with no defaults, so every value must be supplied at
 * construction.
 */
@Keep
data class AllInfoModel(
    var bizCode: String,
    var bizName: String,
    var bizMobile: String,
    var userCode: String,
    var companyCode: String,
    var cardNo: String,
    var groupCode: String,
    var registerDate: String,
    var userType: String,
    var accountNo: String,
    var accCode: String
) : Serializable
