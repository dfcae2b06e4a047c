package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep

/**
 * 资金账户信息绑定请求
 */
@Keep
data class CreateCapitalAccountRequest(var accName : String?,
                                        var bankCode : String?,
                                        var bankName : String?,
                                        var bankcardNo : String?,
                                        var isThisChannelBankcard : Int?,
                                        var mobile : String?,
                                        var opType : String?
)
