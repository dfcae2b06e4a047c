package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep

import java.io.Serializable
import java.math.BigDecimal

/**
 * 提现请求
 */
@Keep
data class CashWithdrawalRequest(val amount: BigDecimal,
                                 val bankCode: String,
                                 val bankName: String,
                                 val payPassword: String,
                                 var verifyCode: String = "",
                                 var verifyIDCode: String = "") : Serializable
