package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import java.io.Serializable

/**
 *   desc   : 钱包设置支付密码
 */
@Keep
data class SetAccountPwdRebuildRequest(
    val mobileVerificationCode: String,//验证码
    val mobileVerificationCodeId: String,//验证码id
    val accountNo: String,//钱包账号
    val mobile: String,//手机号
    val againPassword: String,//again密码
    val newPassword: String,//新密码
) : Serializable
