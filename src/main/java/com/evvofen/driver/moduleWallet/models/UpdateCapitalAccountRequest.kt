/*
 * Mutable request carrying nullable account, bank card and mobile fields for an account update.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep

/**
 * Only opType has a default ("1"); every other field must be passed, and null is accepted.
 */
@Keep
data class UpdateCapitalAccountRequest(
    var accName: String?,
    var accountCode: String?,
    var bankCode: String?,
    var bankName: String?,
    var bankcardNo: String?,
    var isThisChannelBankcard: Int?,
    var mobile: String?,
    var oldBankcardNo: String?,
    var opType: String = "1"
)
