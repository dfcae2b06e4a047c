/*
 * Shows a mobile-number and password login form with an agreement checkbox and links, then logs
 * the user in. getData reads a prefilled number from the launching intent, and initView copies it
 * into the field, so getData must run first for the prefill to appear. doLogin validates the
 * input, encrypts the password and calls Biz.login. On success it stores the token and user fields
 * in SpStoreUtil and the userInfo cache, then doCheckUserHasPassword decides whether the user goes
 * to the password-setting screen or to the main screen.
 */
package com.evvofen.driver.login

import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.login.model.LoginInfoModel
import com.evvofen.driver.login.model.LoginParamModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.userstatistics.doUserOwnerInfo
import com.evvofen.driver.utils.EditTextUtils
import com.evvofen.driver.utils.RSAUtils

class LoginActivity : KhaosBaseActivity() {
    override fun getData() {
        // A missing bundle or key falls back to an empty string through the elvis operator, so
        // mobileStr is never null.
        mobileStr = intent.getBundleExtra(RouterConstant.BUNDLE_LOGIN)?.getString(RouterConstant.LOGININPUT_MOBILE)?:""
    }

    lateinit var agreeMent: LinearLayout
    lateinit var mobile: EditText
    lateinit var password: EditText
    lateinit var cb: CheckBox
    var mobileStr: String = ""//短信验证码登录传入的手机号码
    lateinit var btnLogin: TextView
    lateinit var tvRegister: TextView
    lateinit var tvMsgLogin: TextView
    lateinit var tvAppVersion: TextView
    lateinit var tip2: TextView
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
    }

    override fun initTitle() {
        header.visibility = View.GONE
    }

    override fun initView() {
        mobile = findViewById(R.id.Mobile)
        // Uses the value getData stored earlier; an empty string leaves the field blank.
        mobile.setText(mobileStr)
        password = findViewById(R.id.Password)
        btnLogin = findViewById(R.id.btnLogin)
        tvRegister = findViewById<TextView>(R.id.Register)
        tvMsgLogin = findViewById<TextView>(R.id.msg_login)
        tvMsgLogin.OnClick {
            val bundle = Bundle()
            // Whatever is typed now is handed to the SMS login screen, and finish removes this
            // activity from the back stack.
            bundle.putString(RouterConstant.LOGININPUT_MOBILE,mobile.text.toString())
            routers.toMsgLoginActivity(this, bundle)
            finish()
        }
        //=========版本号信息
        tvAppVersion = findViewById(R.id.app_version)
        val versionName = AppUtils.getAppVersionName()
        tvAppVersion.text = versionName
        tvRegister.OnClick { routers.toRegisterActivity(this, null) }
        btnLogin.OnClick { doLogin() }

        //========================================================================
        //============================协议设置
        //========================================================================
        tip2 = findViewById(R.id.tvTip2)
        agreeMent = findViewById<LinearLayout>(R.id.llAgreement)
        // setClickSpan applies to the segment appended just before it, so each span covers one
        // bracketed title and the surrounding text stays plain.
        SpanUtils.with(tip2)
                .append("我已阅读并同意")
                .append("《用户注册协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val bundle = Bundle()
                        bundle.putString(RouterConstant.WEB_URL, "file:///android_asset/register_agreement.html")
                        routers.toWebActivity(this@LoginActivity, bundle)
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        // Both links are drawn in main_blue with no underline; the same override
                        // appears in the second span.
                        ds.color = resources.getColor(R.color.main_blue)
                        ds.isUnderlineText = false
                    }
                })
                .append("《隐私政策》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val bundle = Bundle()
                        bundle.putString(RouterConstant.WEB_URL, "https://app.example/app/privacy/index.html")
                        routers.toWebActivity(this@LoginActivity, bundle)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = resources.getColor(R.color.main_blue)
                        ds.isUnderlineText = false
                    }
                })
                .append("，并确保您充分理解协议中的条款。")
                .create()
        cb = findViewById<CheckBox>(R.id.cb)
        cb.setOnCheckedChangeListener { buttonView, isChecked -> }

        // Tapping the agreement text flips cb to the opposite of its current state.
        tip2.setOnClickListener { cb.isChecked = !(cb.isChecked) }

        //===================================
        //=======键盘的登录,GO按钮,以及软键盘的  done 按钮
        //=====================================
        password.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    // GO and DONE both start doLogin; returning false leaves the action
                    // unconsumed, so the editor's default handling still runs.
                    EditorInfo.IME_ACTION_GO -> {
                        LogUtils.e(TAG, "EditorInfo.IME_ACTION_GO")
                        doLogin()
                        return false
                    }
                    EditorInfo.IME_ACTION_DONE -> {
                        LogUtils.e(TAG, "EditorInfo.IME_ACTION_DONE")
                        doLogin()
                        return false
                    }
                }
                return false
            }
        })
    }

    override fun initData() {

    }

    /**
     * A true result opens the password-setting screen and keeps this activity alive. A false or
     * null result opens the main screen and finishes this one.
     */
    fun doCheckUserHasPassword(userCode:String?){
        Biz.checkUserHasPassword(userCode, this, object : KhaosResponseSubscriber<Boolean>(){
            // The getter always returns this activity; the setter ignores any assigned value.
            override var baseActivity: BaseActivity?
                get() = this@LoginActivity
                set(value) {}

            override fun onResultData(t: Boolean?) {
                if(t != null){
                    if(t){
                        routers.toPasswordSetActivity(this@LoginActivity, null)
                    }else{
                        routers.toMainActivity(this@LoginActivity, null)
                        finish()
                    }
                }else{
                    routers.toMainActivity(this@LoginActivity, null)
                    finish()
                }
            }
        })
    }

    fun doLogin(){
        // This local mobileStr shadows the field of the same name, so the login call and the
        // stored phone number use the current text, not the prefill.
        val mobileStr = mobile.text.toString()
        val passwordStr = password.text.toString()
        // The password is encrypted with RSAUtils and the embedded key string, and only that
        // result goes into LoginParamModel.
        val encrypt = RSAUtils.encrypt(passwordStr, "MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")
        val loginParamModel = LoginParamModel(mobileStr, encrypt, "101002")
        // The keyboard is hidden for both fields even when a check below then stops the login.
        EditTextUtils.hideInput(applicationContext,mobile)
        EditTextUtils.hideInput(applicationContext,password)
        // Checks run in order: mobile, then password, then agreement, and the first failure shows
        // its toast and returns. With both fields empty, only the account toast appears.
        if(TextUtils.isEmpty(mobileStr)){
            ToastUtils.showLong("账号不能为空")
            return
        }
        if(TextUtils.isEmpty(passwordStr)){
            ToastUtils.showLong("密码不能为空")
            return
        }
        //设置显示协议栏目才进行判断
        if(!cb.isChecked && agreeMent.visibility == View.VISIBLE){
            ToastUtils.showLong("未确认注册协议或隐私协议,不能注册及登录！")
            return
        }
        Biz.login(loginParamModel,this, object : KhaosResponseSubscriber<LoginInfoModel>() {
            override fun onResultData(t: LoginInfoModel?) {
                LogUtils.e(TAG, t)
                // Every stored value uses safe calls, so a null result or user passes null for
                // that key.
                SpStoreUtil.putString("token", t?.token)
                SpStoreUtil.putString("USERTYPE", t?.user?.userType)
                SpStoreUtil.putString("GROUP_CODE", t?.user?.currentGroupCode)
                SpStoreUtil.putString("GROUP_NAME", t?.user?.currentCompanyName)
                SpStoreUtil.putString("ACCOUNT_PHONE",mobileStr)
                // Sets the shared user cache before doUserOwnerInfo and the password check, which
                // may read it.
                userInfo = t?.user
                doUserOwnerInfo(this@LoginActivity)
                // userCode may be null here; doCheckUserHasPassword passes it to Biz unchanged.
                doCheckUserHasPassword(t?.user?.userCode)
            }

            // Only defers to the base subscriber, so error display is left to
            // KhaosResponseSubscriber.
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override var baseActivity: BaseActivity?
                get() = this@LoginActivity
                set(value) {}
        })
    }

    /**
     * Only forwards to the base class; this activity releases nothing of its own here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
