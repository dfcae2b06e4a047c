/*
 * SMS verification-code login screen. getData copies a mobile number from the launching bundle
 * into mobileStr, and initView then writes it into the phone field. The send button checks
 * registration and requests a code, while a main-thread Handler runs a countdown that keeps the
 * button disabled. The login button validates input, calls smsLogin, stores the session values and
 * then asks whether the user needs to set a password before routing on. verificationCodeUUID is
 * shared state: doSendMsg writes it and doSmsLogin requires it to be non-empty.
 */
package com.evvofen.driver.login

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.login.model.LoginInfoModel
import com.evvofen.driver.login.model.RegisterParamModel
import com.evvofen.driver.login.model.SendVerificationCodeModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.EditTextUtils

class MsgLoginActivity : KhaosBaseActivity() {
    lateinit var mobile: EditText
    lateinit var verCode: EditText
    lateinit var btnLogin: TextView
    lateinit var pswLogin: TextView
    var verificationCodeUUID: String? = ""
    /**
     * Written only by doIsRegister: set to false when the isRegister call returns data and to true
     * when it fails.
     */
    var isRegiest:Boolean=true    // 判断当前输入的手机号码是否已经注册
    var mobileStr=""
    lateinit var tip2:TextView
    lateinit var agreeMent:LinearLayout
    lateinit var cb: CheckBox
    override fun initView() {
        mobile=findViewById(R.id.Mobile)
        // mobileStr is already filled by getData at this point; otherwise the field starts empty.
        mobile.setText(mobileStr)
        verCode=findViewById(R.id.verification_code)
        tip2=findViewById(R.id.tvTip2)
        agreeMent=findViewById(R.id.llAgreement)

        // btnSend is declared further down, next to the countdown state that drives it.
        btnSend=findViewById<Button>(R.id.btn_send_msg)
        btnSend.OnClick {
            val mobileStr = mobile.text.toString()
            if (!TextUtils.isEmpty(mobileStr)) {
                // A number must be 11 characters starting with "1". For example, "13812345678"
                // passes, while "2381234567" fails on both length and prefix.
                if (TextUtils.isEmpty(mobileStr) || mobileStr.length != 11 || !mobileStr.startsWith("1")) {
                    Toast.makeText(this,
                            "请输入正确的手机号", Toast.LENGTH_LONG).show()
                    return@OnClick
                }
                // Both requests start at once. The registration result does not gate sending the
                // code.
                doIsRegister(mobileStr)
                doSendMsg()
            } else {
                ToastUtils.showLong(resources.getString(R.string.input_phone_please))
            }
        }

        btnLogin=findViewById(R.id.btnLogin)
        btnLogin.OnClick {
            doSmsLogin()
        }

        pswLogin=findViewById(R.id.psw_login)

        pswLogin.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.LOGININPUT_MOBILE, mobile.text.toString())
            routers.toLogin(this, bundle)
            // Finishing here means Back from the password login screen does not return to this
            // one.
            finish()
        }

        // Builds the agreement sentence with two clickable spans. Each span opens the web activity
        // with its own URL.
        SpanUtils.with(tip2).
            append("我已阅读并同意")
            .append("《用户注册协议》").setClickSpan(object: ClickableSpan(){
                override fun onClick(widget: View) {
                    val bundle = Bundle().apply {
                        putString(RouterConstant.WEB_URL, "file:///android_asset/register_agreement.html")
                    }
                    routers.toWebActivity(this@MsgLoginActivity,bundle)
                }

                // Draws the link in the main blue color and removes the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_blue)
                    ds.isUnderlineText = false
                }

            })
            .append("《隐私政策》").setClickSpan(object: ClickableSpan(){
                override fun onClick(widget: View) {
                    val bundle = Bundle().apply {
                        putString(RouterConstant.WEB_URL, "https://promo.example/app/privacy/index.html")
                    }
                    routers.toWebActivity(this@MsgLoginActivity,bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_blue)
                    ds.isUnderlineText = false
                }

            })
            .append("，并确保您充分理解协议中的条款。")
            .create()
        cb=findViewById(R.id.cb)
        cb.setOnCheckedChangeListener { _, _ -> }
        // Tapping anywhere on the agreement text flips the checkbox.
        tip2.setOnClickListener {
            cb.isChecked=!cb.isChecked
        }
    }

    override fun getData() {
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_MSG)
        mobileStr= bundle?.getString(RouterConstant.LOGININPUT_MOBILE)?:""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_login
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility= View.GONE
    }

    override fun initTitle() {
        header.visibility= View.GONE
    }

    override fun initData() {
        // The flag is stored before the request, so the permission prompt is shown only on the
        // first launch with an empty flag. Both result callbacks do nothing.
        if (TextUtils.isEmpty(SpStoreUtil.getString("firstLaunchTime"))) {
            SpStoreUtil.putString(
                "firstLaunchTime", "hadLaunch"
            )
            this.requestPermission(arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),allGrandCallBack = {

            },
                isNoGrandCallBack = {

                })
        }
    }


    /**
     * 发送验证码按钮
     */
    lateinit var btnSend: Button
    /**
     * Seconds left on the resend countdown. The counter resets it to 60 when it reaches 0.
     */
    var number = 60
    private val mCalHandler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        // Stops the pending countdown so it does not touch views after the activity is destroyed.
        mCalHandler.removeCallbacks(counter)
        super.onDestroy()
    }
    fun doSendMsg(){
        val phone=mobile.text.toString()
        // The button is locked and the countdown starts before the server replies, so a slow or
        // failed request still waits out the timer.
        btnSend.setEnabled(false)
        btnSend.setTextColor(resources.getColor( R.color.text_grey))
        mCalHandler.post(counter)
        Biz.sendLoginMsg(phone,this,object : KhaosResponseSubscriber<SendVerificationCodeModel>() {
            override var baseActivity: BaseActivity?
                get() = this@MsgLoginActivity
                set(value) {}

            override fun onResultData(t: SendVerificationCodeModel?) {
                verificationCodeUUID = t?.code
                // Saved per phone number under phone + "UUID", so the value can be recovered later
                // for that same number.
                SpStoreUtil.putString(phone + "UUID", verificationCodeUUID)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // On failure, falls back to the UUID saved from an earlier successful send for
                // this phone. If none was saved it becomes empty, and doSmsLogin then asks the
                // user to request a code first.
                verificationCodeUUID = SpStoreUtil.getString(phone + "UUID", "")
            }
        })
    }

    /**
     * The first run is posted immediately. It drops number from 60 to 59 and shows "59s", then
     * reposts every 1000 ms. The run that reaches 0 restores the label, colour and enabled state
     * instead of reposting, so the label shows 59s down to 1s.
     */
    private val counter = object : Runnable {
        override fun run() {
            number--
            if (number == 0) {
                btnSend.setText("获取验证码")
                btnSend.setEnabled(true)
                btnSend.setTextColor(resources.getColor(R.color.main_blue))
                number = 60
            } else {
                btnSend.setText(number.toString() + "s")
                mCalHandler.postDelayed(this, 1000)
            }
        }
    }


    /**
     * 点击登录按钮
     */
    fun doSmsLogin(){
        val mobileStr = mobile.text.toString()
        val verificationCodeStr = verCode.text.toString()
        EditTextUtils.hideInput(applicationContext,mobile)
        EditTextUtils.hideInput(applicationContext,verCode)
        // The checks run in order: phone format, code requested, code entered, then agreement.
        // Only the first failing check shows a toast.
        if (TextUtils.isEmpty(mobileStr) || mobileStr.length != 11 || !mobileStr.startsWith("1")) {
            ToastUtils.showLong("请输入正确的手机号！")
        } else if (TextUtils.isEmpty(verificationCodeUUID)) {
            ToastUtils.showLong("请先点击获取验证码！")
        } else if (TextUtils.isEmpty(verificationCodeStr)) {
            ToastUtils.showLong("请输入验证码！")
        } else if (!cb.isChecked&&agreeMent.visibility==View.VISIBLE) {
            ToastUtils.showLong("未确认注册协议或隐私协议,不能注册及登录！")
        }else {
            var m = RegisterParamModel(mobileStr, "", "101002", verificationCodeStr, verificationCodeUUID)
            Biz.smsLogin(m,this,object :KhaosResponseSubscriber<LoginInfoModel>(){
                override var baseActivity: BaseActivity?
                    get() = this@MsgLoginActivity
                    set(value) {}

                override fun onResultData(t: LoginInfoModel?) {
                    // The token, phone, user type and group code are written before the password
                    // check, so they persist whichever screen follows.
                    SpStoreUtil.putString("token", t?.token)
                    SpStoreUtil.putString("ACCOUNT_PHONE",mobileStr)
                    SpStoreUtil.putString("USERTYPE",t?.user?.userType)
                    SpStoreUtil.putString("GROUP_CODE",t?.user?.currentGroupCode)
                    // userInfo is a shared cache, so other screens read the logged-in user from
                    // it.
                    userInfo= t?.user
                    doCheckUserHasPassword(userInfo?.userCode)
                }

            })
        }
    }

    /**
     * 判断用户是否设置过密码
     */
    fun doCheckUserHasPassword(userCode:String?){
        Biz.checkUserHasPassword(userCode,this,object : KhaosResponseSubscriber<Boolean>() {
            override var baseActivity: BaseActivity?
                get() = this@MsgLoginActivity
                set(value) {}

            override fun onResultData(t: Boolean?) {
                if (t!=null){
                    // True opens the password setup screen without finishing this one. onReceive
                    // closes this screen later when that screen reports back.
                    if (t){
                        routers.toPasswordSetActivity(this@MsgLoginActivity,null)
                    }else{
                        routers.toMainActivity(this@MsgLoginActivity,null)
                        finish()
                    }
                }else{
                    routers.toMainActivity(this@MsgLoginActivity,null)
                    finish()
                }
            }
        })
    }


    /**
     * 判断手机号是否注册
     */
    fun doIsRegister(mobileStr:String){
        Biz.isRegister(mobileStr,this,object :KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity?
                get() = this@MsgLoginActivity
                set(value) {}

            override fun onResultData(t: String?) {
                isRegiest=false
            }

            override fun onError(e: Throwable) {
                isRegiest=true
            }
        })
    }

    /**
     * Closes this screen when a message arrives from "PasswordSetActivity", which ends the flow
     * started at the true branch above.
     */
    override fun <T : Any?> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        if (from=="PasswordSetActivity"){
            finish()
        }
    }

}
