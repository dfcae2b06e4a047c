/*
 * Opens the security-password change screen from one row, but only for users with a capital
 * account. initView finds the account number once, from the cached profile for the user type. The
 * click handler keeps that local value, so later profile changes are not seen until the view is
 * built again. An empty number shows a toast asking the user to recharge to open an account. Any
 * other value routes to the update screen with no bundle.
 */
package com.evvofen.driver.moduleFund

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.routers.routers

class SecuritySettingActivity : KhaosBaseActivity() {

    lateinit var security: RelativeLayout

    override fun initView() {
        security = findViewById(R.id.rl_security)

        // Stays empty for any unlisted user type, or when the matching cached model is null.
        var tempAccountNo = ""
        if (userInfo?.userType == "DRIVER") {
            tempAccountNo = driverInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "CARRIER") {
            tempAccountNo = carrierInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "DRIVER_CAPTAIN") {
            tempAccountNo = carCaptainModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "STATIONMASTER") {
            tempAccountNo = queryStationInfo?.accountNo?.toString() ?: ""
        }
        security.OnClick {
            if (TextUtils.isEmpty(tempAccountNo)) {
                ToastUtils.showLong("您未开户，请点击充值开户！")
            } else {
                routers.toUpdateSecurityPassActivity(this, null)//修改安全密码
            }
        }
    }

    override fun getData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_security_setting
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.title_security_setting)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {

    }
}
