/*
 * Holds one bank card entry, whose fields are all nullable and may be absent, unlike the non-null
 * fields of AllInfoModel.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep

@Keep
data class AccountBankListResponse(
    val accountName: String?,
    val bankCardNo: String?,
    val bankName: String?,
    val bankPayNo: String?,
    val bindMobile: String?,
    val bindStatus: String?,
    val createTime: String?,
    val bindStatusName: String?,
    val isThisChannelBankcard: Int?

)
