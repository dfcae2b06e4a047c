package com.evvofen.driver.utils

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.wxapi.model.WxpayModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands the server's prepaid order to WeChat; WXPayEntryActivity reports the outcome. Without
 * WeChat on the device nothing is paid and a toast says so.
 */
fun wxpay(activity: Activity, model: WxpayModel) {
    val api = WXAPIFactory.createWXAPI(activity, model.appId)
    if (!api.isWXAppInstalled) {
        ToastUtils.showShort("未安装微信，无法支付")
        return
    }
    api.registerApp(model.appId)
    val req = PayReq()
    req.appId = model.appId
    req.partnerId = model.partnerId
    req.prepayId = model.prepayId
    req.nonceStr = model.nonceStr
    req.timeStamp = model.timestamp
    req.packageValue = model.packageValue
    req.sign = model.sign
    req.extData = model.orderNo
    api.sendReq(req)
}
