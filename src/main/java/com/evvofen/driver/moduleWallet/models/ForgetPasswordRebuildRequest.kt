package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 重置支付密码请求
 */
@Keep
data class ForgetPasswordRebuildRequest(val mobile: String,
                                        val mobileVerificationCode: String,
                                        val mobileVerificationCodeId: String,
                                        val accountNo: String,
                                        val againPassword: String,
                                        val newPassword: String) : Serializable
