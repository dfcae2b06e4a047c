/*
 * Lets the user pick one of three roles. Each button sends its role code to the server. Only when
 * that request succeeds does the screen store the role in the session and in preferences, start a
 * background refresh of the login profile, open the native home page and close itself.
 */
package com.evvofen.driver.login

import android.view.View
import android.widget.LinearLayout

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.login.model.ChangeUserTypeModel

import router.Navigator

import callback.ApiCallback

import api.ApiService

import session.UserSession

class ChooseUserTypeActivity : KhaosBaseActivity() {
    lateinit var btnDriver: LinearLayout
    lateinit var btnCarrier: LinearLayout
    lateinit var btnStationmater: LinearLayout

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = "选择角色"
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_user_type
    }

    override fun getData() {
    }


    override fun initView() {
        btnDriver = findViewById(R.id.set_derver)
        btnCarrier = findViewById(R.id.set_carrier)
        btnStationmater = findViewById(R.id.set_stationmaster)

        // The codes sent are fixed server values, and the carrier button sends DRIVER_CAPTAIN.
        btnDriver.OnClick {
            changeUserType("DRIVER")
        }
        btnCarrier.OnClick {
            changeUserType("DRIVER_CAPTAIN")
        }
        btnStationmater.OnClick {
            changeUserType("STATIONMASTER")
        }

    }

    fun changeUserType(userType: String) {
        val userInfo = UserSession.getUserInfo()
        val model = ChangeUserTypeModel(userCode = userInfo?.userCode.toString(), userType = userType)
        ApiService.postChangeUserType(model, this,
            object : ApiCallback<String>() {
                // Gives the callback this screen; any assignment is ignored.
                override var baseActivity: BaseActivity?
                    get() = this@ChooseUserTypeActivity
                    set(value) {}

                override fun onResultData(data: String?) {
                    // Must come before loadLoginUserInfo, because LoginUserInfoCallback copies
                    // userType from the session when it rebuilds the profile.
                    UserSession.getUserInfo()?.userType = userType
                    SpStoreUtil.putString("USERTYPE", userType)
                    // Navigation and finish do not wait for this request to return.
                    loadLoginUserInfo()
                    Navigator.toNativePage(this@ChooseUserTypeActivity, null)
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            }
        )
    }

    fun loadLoginUserInfo() {
        ApiService.getLoginUserInfo(this, LoginUserInfoCallback())
    }

}
