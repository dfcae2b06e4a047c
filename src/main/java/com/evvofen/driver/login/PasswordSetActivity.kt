/*
 * Lets a user set a first password: the confirm button reads both fields, hides the keyboard and
 * checks that the first is non-empty, 8 to 16 characters and equal to the second. doResetPassword
 * then RSA-encrypts it and sends a SET_PASSWORD request through Biz. On a successful response the
 * screen posts a bus event, opens the main activity and finishes.
 */
package com.evvofen.driver.login

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.login.model.ResetPasswordRequest
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.EditTextUtils
import com.evvofen.driver.utils.RSAUtils

/**
 * 初次设置密码
 */
class PasswordSetActivity : KhaosBaseActivity() {

    /**
     * These views are bound in initView, so reading them before initView runs throws because they
     * are lateinit.
     */
    lateinit var btnConfirm: TextView
    lateinit var password: EditText
    lateinit var passwordAgain: EditText

    override fun getLayoutId(): Int = R.layout.activity_set_password

    override fun initTitle() {
        left.isVisible = true
        txtTitle.text = getString(R.string.desc_set_password)
        rightTxt.isGone = true
        rightImg.isGone = true
    }

    override fun initView() {
        password = findViewById(R.id.password)
        passwordAgain = findViewById(R.id.password_again)
        btnConfirm = findViewById(R.id.btn_confirm)

        btnConfirm.OnClick {
            val passwordStr = password.text.toString()
            val passwordAgainStr = passwordAgain.text.toString()
            EditTextUtils.hideInput(applicationContext, password)
            EditTextUtils.hideInput(applicationContext, passwordAgain)
            if (TextUtils.isEmpty(passwordStr)) {
                ToastUtils.showLong("请输入密码！")
                return@OnClick
            }
            // Only the first field's length is checked, so 7 or 17 characters are rejected here;
            // the second field is only compared for equality below.
            if (passwordStr.length < 8 || passwordStr.length > 16) {
                ToastUtils.showLong("请输入8-16位密码！")
                return@OnClick
            }
            // The comparison is exact and case-sensitive, so "abcdefgh" and "abcdefgH" are
            // reported as different.
            if (TextUtils.equals(passwordStr, passwordAgainStr)) {
                // 密码加密完成后请求服务端
                doResetPassword(passwordStr)
            } else {
                ToastUtils.showLong("两次输入密码不同，请重新输入！")
            }
        }
    }

    /**
     * initData and getData are empty because this screen loads nothing up front.
     */
    override fun initData() {
    }

    override fun getData() {
    }

    fun doResetPassword(password: String) {
        // 对密码进行加密
        val encryptPassword = RSAUtils.encrypt(
            password,
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="
        )
        // The request combines the cached group code and mobile with the encrypted password and
        // the type string "SET_PASSWORD".
        val resetPasswordRequest = ResetPasswordRequest(
            userInfo?.currentGroupCode.toString(),
            userInfo?.mobile!!, encryptPassword, "SET_PASSWORD"
        )
        Biz.resetPassword(
            resetPasswordRequest,
            this,
            object : KhaosResponseSubscriber<String>() {
                // The getter always returns this activity and the setter ignores assignments, so
                // the subscriber stays tied to this screen.
                override var baseActivity: BaseActivity?
                    get() = this@PasswordSetActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    // The event carries this class's simple name, "MsgLoginActivity" and
                    // "SET_PASSWORD"; listeners on the bus decide how to react.
                    bus.post(
                        EventMessage(
                            this@PasswordSetActivity.javaClass.simpleName,
                            "MsgLoginActivity",
                            "SET_PASSWORD"
                        )
                    )
                    // The main screen is started first, and finish then removes this screen from
                    // the back stack.
                    routers.toMainActivity(this@PasswordSetActivity, null)
                    finish()
                }
            })
    }
}
