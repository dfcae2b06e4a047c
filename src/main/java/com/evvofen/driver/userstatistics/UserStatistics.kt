/*
 * Collects device, network, user and location details into a UserOwnerInfo and sends it through
 * Biz.insertKhUserLoginSta, tied to the given lifecycle provider. The IP, manufacturer, network
 * type and carrier come from the utilcode helpers. The mobile, userCode and userName come from the
 * cached userInfo and are null when it is null. The coordinates come from the cached longitude and
 * latitude values. The report is sent once per call, and nothing is returned.
 */
package com.evvofen.driver.userstatistics

import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.latitude
import com.evvofen.driver.cache.longitude
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.login.model.UserOwnerInfo
import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.disposables.Disposable

/**
 * 收集设备与用户信息并上报登录统计
 */
fun doUserOwnerInfo(provider: LifecycleProvider<*>) {


    //ip地址
    val ipAddress = NetworkUtils.getIPAddress(true)
    //设备厂商
    val manufacturer = DeviceUtils.getManufacturer()
    //手机号码
    val mobile = userInfo?.mobile
    //网络类型 例如:WIFI
    val networkType = NetworkUtils.getNetworkType().name
    //运营商 例如：联通
    val simOperatorName = PhoneUtils.getSimOperatorName()
    //用户唯一编码
    val userCode = userInfo?.userCode
    //用户名
    val userName = userInfo?.userName
    //经度
    val longitude = longitude
    //纬度
    val locationY = latitude

    //填充数据
    val userOwnerInfo = UserOwnerInfo(
        ip = ipAddress,
        manufacturer = manufacturer,
        mobile = mobile,
        network = networkType,
        operator = simOperatorName,
        userCode = userCode,
        userName = userName,
        locationX = longitude,
        locationY = latitude
    )

    // The reply is handled by an inline KhaosResponseSubscriber that only supplies the activity it
    // needs.
    Biz.insertKhUserLoginSta(userOwnerInfo, provider, object : KhaosResponseSubscriber<String>() {
        // The getter casts provider to BaseActivity, so the provider passed in must be a
        // BaseActivity when this is read. The setter throws away any value assigned to it.
        override var baseActivity: BaseActivity?
            get() = provider as BaseActivity
            set(value) {}

        // All four callbacks have empty bodies, so this function never acts on the server's reply
        // or on any error.
        override fun onSubscribe(d: Disposable) {
        }

        override fun onComplete() {
        }

        override fun onResultData(t: String?) {
        }

        override fun onError(e: Throwable) {
        }

    })


}
