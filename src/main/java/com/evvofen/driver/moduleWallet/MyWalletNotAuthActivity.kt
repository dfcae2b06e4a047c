/*
 * Wallet screen shown while real-name authentication is incomplete; its one button opens a Flutter
 * authentication page. initView wires the button and also requests fresh driver info, which the
 * callback stores in UserSession. The button and the request share state only through UserSession.
 * If the button is tapped before any driver info is cached, a toast asks the user to retry. Which
 * page opens depends on the two approval status fields of the cached driver info.
 */
package com.evvofen.driver.moduleWallet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.DriverInfoModel

import router.Navigator

import callback.ApiCallback

import api.ApiService

import session.UserSession

/**
 * @description ：未完成实名认证
 */
class MyWalletNotAuthActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_wallet_not_auth
    }

    override fun getData() {
    }

    override fun initInceptLayout(): View? {
        return View.inflate(
            this,
            R.layout.layout_title,
            null,
        )
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.run {
            text = "我的钱包"
            textSize = 18f
        }

        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
    }

    override fun initData() {
    }

    private lateinit var toPerfectView: TextView

    override fun initView() {
        toPerfectView = findViewById(R.id.toPerfect)
        toPerfectView.OnClick {
            // A null check comes first so the user gets feedback; otherwise the ?.let below would
            // do nothing without a word.
            if (UserSession.driverInfo() == null) {
                ToastUtils.showShort("未获取到司机信息，请稍后再试")
                return@OnClick
            }
            UserSession.driverInfo()?.let {
                // Only when both fields equal "1002" does the read-only page
                // "toAuthDetailLookPage" open. For example, approveStatus "1002" with
                // networkFreightApproveStatus "1001" goes to "toAuthDetailPage".
                if (it.approveStatus == "1002" && it.networkFreightApproveStatus == "1002") {
                    val bundle = Bundle()
                    bundle.putString("toFlutter", "toAuthDetailLookPage")
                    Navigator.toFlutterPage(
                        this,
                        bundle,
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putString("toFlutter", "toAuthDetailPage")
                    Navigator.toFlutterPage(
                        this,
                        bundle,
                    )
                }
            }
        }

        // If no user info is cached, userModel is null and the query is sent with a null userCode.
        val userModel = UserSession.userInfo()
        ApiService.queryDriverInfo(
            userModel?.userCode,
            true,
            this,
            object : ApiCallback<DriverInfoModel>() {
                override var baseActivity: BaseActivity?
                    get() = this@MyWalletNotAuthActivity
                    set(value) {}

                // The response is passed to saveDriverInfo as-is, including null, so later button
                // taps see whatever this call stored.
                override fun onResultData(data: DriverInfoModel?) {
                    UserSession.saveDriverInfo(data)
                }
            },
        )
    }

    @SuppressLint("SuspiciousIndentation")
    override fun setStatusBar(statusBarVisibility: Int, statusBarColor: Int) {
        statusBar.visibility = statusBarVisibility
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }
}
