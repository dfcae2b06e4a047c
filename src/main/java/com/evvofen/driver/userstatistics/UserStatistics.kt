package com.evvofen.driver.userstatistics

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.utils.DeviceUtils
import com.evvofen.commonlibrary.utils.NetworkUtils
import com.evvofen.commonlibrary.utils.PhoneUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.getLatitude
import com.evvofen.driver.cache.getLongitude
import com.evvofen.driver.cache.getUserInfo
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
    val mobile = getUserInfo()?.mobile
    //网络类型 例如:WIFI
    val networkType = NetworkUtils.getNetworkType().name
    //运营商 例如：联通
    val simOperatorName = PhoneUtils.getSimOperatorName()
    //用户唯一编码
    val userCode = getUserInfo()?.userCode
    //用户名
    val userName = getUserInfo()?.userName
    //经度
    val longitude = getLongitude()
    //纬度
    val latitude = getLatitude()

    //填充数据
    val userOwnerInfo = UserOwnerInfo(
        ip = ipAddress,
        branderstr = manufacturer,
        mobile = mobile,
        networktypestr = networkType,
        operator = simOperatorName,
        usercode = userCode,
        username = userName,
        longitude = longitude,
        latitude = latitude
    )

    // Every callback is empty, so the report's success or failure has no effect on the caller.
    Biz.insertKhUserLoginSta(userOwnerInfo, provider, object : KhaosResponseSubscriber<String>() {
        // provider must be a BaseActivity, because the getter casts it on every read; the setter
        // discards any assignment.
        override var baseActivity: BaseActivity?
            get() = provider as BaseActivity
            set(value) {}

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
