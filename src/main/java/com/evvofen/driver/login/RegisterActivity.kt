/*
 * Runs a phone-number registration screen. The send button checks the number and asks the server
 * through Biz.isRegister whether it may register. Only on success does it request a verification
 * code, while a main-looper Handler runs a 60-second resend lockout. The returned code id is held
 * in verificationCodeUUID and also stored under the number plus "UUID", so a failed request can
 * reuse an earlier id. doRegister needs that id, a code, a password and the agreement checkbox
 * before it RSA-encrypts the password, submits and routes to login.
 */
package com.evvofen.driver.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.login.model.RegisterParamModel
import com.evvofen.driver.login.model.SendVerificationCodeModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.EditTextUtils
import com.evvofen.driver.utils.RSAUtils

class RegisterActivity : KhaosBaseActivity() {
    lateinit var tip: TextView
    lateinit var mobile: EditText
    lateinit var password: EditText
    lateinit var verCode: EditText
    lateinit var btnSend: Button
    lateinit var btnRegister: TextView
    lateinit var btnLogin: TextView
    lateinit var cb: CheckBox

    /**
     * Starts empty, so doRegister refuses to submit until a send-code request has set it. It
     * becomes null if the response has no model or no code, and TextUtils.isEmpty treats null the
     * same as empty.
     */
    var verificationCodeUUID: String? = ""
    /**
     * Seconds left in the resend lockout. counter decrements it before showing it, so a fresh 60
     * first shows 59s, and it is reset to 60 when it reaches zero.
     */
    var number = 60
    /**
     * Tied to the main looper so counter's view updates run on the UI thread.
     */
    private val mCalHandler = Handler(Looper.getMainLooper())

    override fun initView() {
        tip = findViewById(R.id.tvTip)
        btnLogin = findViewById(R.id.btn_login)
        mobile = findViewById(R.id.Mobile)
        verCode = findViewById(R.id.verification_code)
        btnSend = findViewById(R.id.btn_send_msg)
        btnSend.OnClick {
            val mobileStr = mobile.text.toString()
            // An empty field gets the localized prompt. A non-empty one must be 11 characters
            // starting with 1: 13812345678 passes and 2381234567 is rejected. Only the length and
            // the first character are checked.
            if (TextUtils.isEmpty(mobileStr).not()) {
                if (TextUtils.isEmpty(mobileStr) || mobileStr.length != 11 || !mobileStr.startsWith("1")) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show()
                    return@OnClick
                } else {
                    doIsRegister(mobile.text.toString())
                }
            } else {
                ToastUtils.showLong(resources.getString(R.string.input_phone_please))
            }
        }
        password = findViewById(R.id.Password)
        // The Done and Go keyboard actions both submit the form. Returning false leaves the event
        // unconsumed, so the keyboard's default handling still runs.
        password.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    LogUtils.e(TAG, "EditorInfo.IME_ACTION_DONE")
                    doRegister()
                    return@setOnEditorActionListener false
                }
                EditorInfo.IME_ACTION_GO -> {
                    LogUtils.e(TAG, "EditorInfo.IME_ACTION_GO")
                    doRegister()
                    return@setOnEditorActionListener false
                }
            }
            return@setOnEditorActionListener false
        }
        btnRegister = findViewById(R.id.btnRegister)
        // Builds the agreement sentence with two clickable spans drawn blue and without underline.
        // Each span opens a web page through the router: a bundled asset for the registration
        // agreement and a remote page for the privacy policy.
        SpanUtils
            .with(tip)
            .append("我已阅读并同意")
            .append("《用户注册协议》").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putString(RouterConstant.WEB_URL, "file:///android_asset/register_agreement.html")
                    routers.toWebActivity(this@RegisterActivity, bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_blue)
                    ds.isUnderlineText = false
                }
            })
            .append("《隐私政策》").setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putString(
                        RouterConstant.WEB_URL,
                        "https://app.example/app/privacy/index.html"
                    )
                    routers.toWebActivity(this@RegisterActivity, bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_blue)
                    ds.isUnderlineText = false
                }
            })
            .append("，并确保您充分理解协议中的条款。")
            .create()
        btnRegister.OnClick {
            KeyboardUtils.hideSoftInput(password)
            doRegister()
        }
        cb = findViewById(R.id.cb)
        cb.setOnCheckedChangeListener { _, _ ->
        }
        // Tapping the sentence toggles the checkbox that doRegister requires before submitting.
        tip.setOnClickListener {
            cb.isChecked = !cb.isChecked
        }
        btnLogin.OnClick {
            routers.toLogin(this@RegisterActivity, null)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.desc_register)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun getData() {

    }

    override fun initData() {

    }

    /**
     * Hides the keyboard for all three fields, then runs its checks in a fixed order and stops at
     * the first failure with a toast. The order is number format, a code id from an earlier send,
     * a non-empty code, a non-empty password, then the agreement checkbox.
     */
    fun doRegister() {
        val mobileStr = mobile.text.toString()
        val passwordStr = password.text.toString()
        val verificationCodeStr = verCode.text.toString()

        EditTextUtils.hideInput(applicationContext, mobile)
        EditTextUtils.hideInput(applicationContext, password)
        EditTextUtils.hideInput(applicationContext, verCode)

        if (TextUtils.isEmpty(mobileStr) || mobileStr.length != 11 || !mobileStr.startsWith("1")) {
            ToastUtils.showLong("请输入正确的手机号！")
            return
        }
        if (TextUtils.isEmpty(verificationCodeUUID)) {
            ToastUtils.showLong("请先点击获取验证码！")
            return
        }
        if (TextUtils.isEmpty(verificationCodeStr)) {
            ToastUtils.showLong("请输入验证码！")
            return
        }
        if (TextUtils.isEmpty(passwordStr)) {
            ToastUtils.showLong("请输入密码！")
            return
        }
        if (!cb.isChecked) {
            ToastUtils.showLong("未确认注册协议,不能注册！")
            return
        }
        // Only the password is encrypted with the embedded public key; the number and code are
        // sent as typed.
        val encrypt =
            RSAUtils.encrypt(
                passwordStr,
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="
            )
        val registerParamModel = RegisterParamModel(
            mobileStr,
            encrypt,
            "101002",
            verificationCodeStr,
            verificationCodeUUID
        )
        // On success it shows a toast, opens login and finishes this screen. Error handling is
        // left to KhaosResponseSubscriber.
        Biz.register(registerParamModel, this,
            object : KhaosResponseSubscriber<String>() {
                // The getter always returns this activity and the setter discards any assigned
                // value.
                override var baseActivity: BaseActivity?
                    get() = this@RegisterActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    ToastUtils.showLong("注册成功！")
                    routers.toLogin(this@RegisterActivity, null)
                    this@RegisterActivity.finish()
                }

            }
        )
    }

    /**
     * doSendMsg runs only when this check succeeds, so a number the server rejects gets no code
     * and no countdown.
     */
    fun doIsRegister(mobileStr: String) {
        Biz.isRegister(mobileStr,
            this,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@RegisterActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    doSendMsg()
                }
            }
        )
    }

    /**
     * The button is disabled and greyed, and counter is posted, before the request is made. The
     * lockout therefore runs even if the request fails.
     */
    fun doSendMsg() {
        // This local string shadows the mobile field, and both callbacks below build their storage
        // key from it.
        val mobile = mobile.text.toString()
        btnSend.isEnabled = false
        btnSend.setTextColor(resources.getColor(R.color.text_grey))
        mCalHandler.post(counter)
        Biz.sendVerificationCodeModel(mobile, this,
            object : KhaosResponseSubscriber<SendVerificationCodeModel>() {
                override var baseActivity: BaseActivity?
                    get() = this@RegisterActivity
                    set(value) {}

                override fun onResultData(t: SendVerificationCodeModel?) {
                    // The id is cached per number, for example under 13812345678UUID, so a later
                    // failed send for the same number can restore it.
                    verificationCodeUUID = t?.code
                    SpStoreUtil.putString((mobile + "UUID"), verificationCodeUUID)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // fall back to the code id stored for this number earlier
                    verificationCodeUUID = SpStoreUtil.getString((mobile + "UUID"), "")
                }

            }
        )
    }

    // counts the resend button down once per second
    private val counter = object : Runnable {
        override fun run() {
            // Traced from 60, the first run shows 59s and reposts after 1000 ms. The run that
            // brings number to 0 restores the label, colour and enabled state and stops reposting.
            number--
            if (number == 0) {
                btnSend.text = "获取验证码"
                btnSend.isEnabled = true
                btnSend.setTextColor(resources.getColor(R.color.main_blue))
                number = 60
            } else {
                btnSend.text = "${number}s"
                mCalHandler.postDelayed(this, 1000)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending counter post so it cannot update this screen's views after
        // destruction.
        mCalHandler.removeCallbacksAndMessages(null)
    }
}
