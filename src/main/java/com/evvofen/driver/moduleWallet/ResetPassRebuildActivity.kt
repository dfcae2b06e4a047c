/*
 * Runs a screen where the user sets, changes or resets a numeric account password, confirmed with
 * an SMS verification code. After the account info is reloaded, a server query decides whether the
 * original-password field is shown. That flag, together with flowMode, chooses whether a commit
 * goes to submitSetPassword or submitModifyPassword; flowMode comes from the intent or from the
 * forget-password button. Requesting a code stores the server's code in verifyCode and starts a
 * one-second countdown driven by WeakActivityHandler messages, which keeps codeSent true until it
 * runs out. Both submit paths check the inputs, RSA-encrypt the passwords and finish the activity
 * on success.
 */
package com.evvofen.driver.moduleWallet

import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.login.model.SendVerificationCodeModel
import com.evvofen.driver.moduleWallet.models.AllInfoModel
import com.evvofen.driver.moduleWallet.models.ModifyPasswordRebuildRequest
import com.evvofen.driver.moduleWallet.models.SetAccountPwdRebuildRequest
import com.evvofen.driver.utils.RSAUtils
import com.evvofen.driver.utils.safeStr
import listener.SimpleTextWatcher
import callback.ApiCallback
import api.ApiService
import session.UserSession
import java.lang.ref.WeakReference

class ResetPassRebuildActivity : KhaosBaseActivity() {
    private lateinit var cvOriginalPassword : View
    private lateinit var etOriginalPassword : EditText
    private lateinit var etPassword : EditText
    private lateinit var etPasswordConfirm : EditText
    private lateinit var etCode : EditText
    private lateinit var btnCommit : Button
    private lateinit var btnForgetPassword : Button
    private lateinit var imageOriginalViewShow : ImageView
    private lateinit var imageViewShow: ImageView
    private lateinit var imageViewShowConfirm : ImageView
    private lateinit var tvGetCode : TextView
    private lateinit var tvBottomTip : TextView
    /**
     * Each visibility flag records whether its field currently shows plain digits; clicking the
     * matching eye icon swaps the input type and then flips the flag.
     */
    private var originalPasswordVisible :Boolean = false
    private var passwordVisible :Boolean = false
    private var confirmPasswordVisible :Boolean = false
    //是否已经获取验证码的flag
    private var codeSent : Boolean = false
    /**
     * Must be set by initView before any code request, because requestVerificationCode
     * dereferences it with !!.
     */
    private var handler: WeakActivityHandler? = null

    /**
     * Stays false until checkOriginalPasswordRequired gets a non-null answer; in SETTING_PWD mode
     * it chooses submitModifyPassword over submitSetPassword.
     */
    private var originalPasswordRequired : Boolean = false

    /**
     * Holds the activity only weakly, so queued countdown messages do not keep a finished activity
     * reachable. Built with the no-argument constructor, it runs on the looper of the thread that
     * creates it, which is the thread running initView.
     */
    class WeakActivityHandler(activity: ResetPassRebuildActivity):Handler(){
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Message what 100 is the countdown tick; if the activity has already been
                // collected, the tick is dropped.
                100 ->{
                    activityRef.get()?.tickCountdown()
                }
            }
        }
    }
    private val tempStrings: MutableList<String> = ArrayList()
    private val cachedStrings: MutableList<String> = ArrayList()
    /**
     * Seconds left on the countdown; tickCountdown decrements it before showing it and resets it
     * to 60 when the countdown ends.
     */
    private var countdownSeconds: Int = 60
    /**
     * 流程模式（如：设置密码、修改密码、忘记密码）
     */
    private var flowMode: String = "SETTING_PWD"

    /**
     * 服务端返回的验证码
     */
    private var verifyCode : String = ""

    /**
     * 校验原始密码是否需要传输
     */
    private fun checkOriginalPasswordRequired(){
        // Uses the cached account info; with none cached no query is made, and the
        // original-password card keeps its layout visibility.
        val currentUserAffirmModel = UserSession.getAllInfo()
        currentUserAffirmModel?.let {
            ApiService.queryPasswordRequired(it.accCode, this@ResetPassRebuildActivity, object : ApiCallback<Boolean>() {
                override var baseActivity: BaseActivity?
                    get() = this@ResetPassRebuildActivity
                    set(value) {}

                // A null result leaves the previous flag unchanged, so visibility is set from
                // whatever value was already held, false by default.
                override fun onResultData(t: Boolean?) {
                    t?.let{
                        originalPasswordRequired = it
                    }
                    if(originalPasswordRequired){
                        cvOriginalPassword.visibility = View.VISIBLE
                    }else{
                        cvOriginalPassword.visibility = View.GONE
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        }
    }

    /**
     * 用来判断按钮和按钮背景是否可点
     */
    private fun updateCommitButtonState():Boolean{
        val password = etPassword.text
        val passwordConfirm = etPasswordConfirm.text
        val code = etCode.text
        // Only emptiness is checked here; whether the two passwords match and whether the original
        // password is filled are left to the submit methods. Example: password "1234", confirm ""
        // and code "5678" give false.
        val readyForCommit = (password.isNotEmpty()) && (passwordConfirm.isNotEmpty()) && (code.isNotEmpty())
        // Both submit methods also use this as a gate, so the returned boolean and the button
        // state come from the same check.
        btnCommit.isClickable = readyForCommit
        if(readyForCommit){
            // The first drawable id is used for the ready state and the second for the not-ready
            // state.
            btnCommit.background = resources.getDrawable(2131230937)
        }else{
            btnCommit.background = resources.getDrawable(2131230939)
        }
        return readyForCommit
    }

    /**
     * 发送验证码
     */
    private fun requestVerificationCode() {
        // The code is sent to the cached bizMobile. The click handler has already set codeSent to
        // true, so a second tap is refused while this request is in flight.
        val currentUserAffirmModel = UserSession.getAllInfo()
        currentUserAffirmModel?.let {
            ApiService.sendVerificationCode(it.bizMobile, this@ResetPassRebuildActivity,object :ApiCallback<SendVerificationCodeModel>() {
                override var baseActivity: BaseActivity?
                    get() = this@ResetPassRebuildActivity
                    set(value) {}

                override fun onResultData(t: SendVerificationCodeModel?) {
                    // Keeps the server's code so the submit request can send it alongside what the
                    // user typed, then schedules the first countdown tick one second later.
                    verifyCode = t?.code.toString()
                    //启动倒计时
                    handler!!.sendEmptyMessageDelayed(100,1000)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Shows the network toast only when "404", matched ignoring case, sits at an
                    // index above 0 in the error text.
                    if (safeStr(e.toString()).indexOf("404", 0, false) > 0) {
                        ToastUtils.showShort("网络异常，请稍后再试")
                    }
                    //当发送失败的时候，按钮文字状态 应该是重新获取
                    tvGetCode.text = "重新获取"
                    // Clearing codeSent lets the user tap tvGetCode again at once, since no
                    // countdown was started.
                    codeSent = false
                }
            })
        }
    }

    /**
     * 校验密码的校验规则
     */
    private fun submitModifyPassword(){
        // Checks run in this order and stop at the first failure: original password filled, code
        // requested, the three fields filled, then the two new passwords equal.
        if(etOriginalPassword.text.isEmpty()){
            ToastUtils.showShort("请输入原密码！")
            return
        }
        if(!codeSent){
            ToastUtils.showShort("请先获取验证码！")
            return
        }
        if(!updateCommitButtonState()){
            ToastUtils.showShort("请输入正确的密码和验证码！")
            return
        }

        val password = etPassword.text.toString()
        val confirmPasswordText = etPasswordConfirm.text.toString()
        // Compared as plain text, before any encryption.
        if (password != confirmPasswordText) {
            ToastUtils.showShort("两次输入的密码不一致！")
            return
        }

        // Each password is encrypted separately with RSAUtils.encrypt and the same key string, so
        // the request carries only ciphertext for all three.
        val originalPasswordEncrypted : String =  RSAUtils.encrypt(etOriginalPassword.text.toString(),"MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")
        val modifyPassword : String = RSAUtils.encrypt(etPassword.text.toString(),"MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")
        val confirmPassword : String = RSAUtils.encrypt(etPasswordConfirm.text.toString(),"MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")

        // If no account info is cached, nothing is sent and no message is shown.
        val currentUserAffirmModel = UserSession.getAllInfo()
        currentUserAffirmModel?.let {
            val bizMobile : String = it.bizMobile
            val verifyCodeInput : String = etCode.text.toString()
            // Both the code the user typed and the code stored from the send response go into the
            // request.
            val verifyCodeMint : String = verifyCode
            val accCode : String = it.accCode
            val originalPassword : String = originalPasswordEncrypted
            val newPassword : String = modifyPassword
            val confirmPW : String = confirmPassword
            // Arguments are positional, so their order must match the constructor of
            // ModifyPasswordRebuildRequest.
            val modifyPasswordRebuildRequest = ModifyPasswordRebuildRequest(
                bizMobile,
                verifyCodeInput,
                verifyCodeMint,
                accCode,
                originalPassword,
                newPassword,
                confirmPW
            )
            ApiService.modifyPasswordRebuild(modifyPasswordRebuildRequest,this@ResetPassRebuildActivity,object : ApiCallback<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@ResetPassRebuildActivity
                    set(value) {}

                // Any successful result, even null, counts as success: it shows a toast and closes
                // the screen.
                override fun onResultData(t: String?) {
                    ToastUtils.showShort("操作成功！")
                    this@ResetPassRebuildActivity.finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (safeStr(e.toString()).indexOf("404", 0, false) > 0) {
                        ToastUtils.showShort("网络异常，请稍后再试")
                    }
                }
            })
        }
    }

    /**
     * 加载用户最新信息
     */
    private fun loadAccountInfo() {
        // On success the fresh info replaces the session copy before the original-password query
        // runs, so that query uses the latest accCode.
        ApiService.queryAccountInfo(this@ResetPassRebuildActivity, object : ApiCallback<AllInfoModel>() {
            override var baseActivity: BaseActivity?
                get() = this@ResetPassRebuildActivity
                set(value) {}

            override fun onResultData(t: AllInfoModel?) {
                UserSession.setAllInfo(t)
                checkOriginalPasswordRequired()
            }
        })
    }

    /**
     * 校验密码的设置规则
     */
    private fun submitSetPassword(){
        // Runs the same checks as submitModifyPassword, minus the original password, which this
        // path neither requires nor sends.
        if(!codeSent){
            ToastUtils.showShort("请先获取验证码！")
            return
        }
        if(!updateCommitButtonState()){
            ToastUtils.showShort("请输入正确的密码和验证码！")
            return
        }

        val password = etPassword.text.toString()
        val confirmPasswordText = etPasswordConfirm.text.toString()
        if (password != confirmPasswordText) {
            ToastUtils.showShort("两次输入的密码不一致！")
            return
        }

        // Both new passwords are encrypted with the same key string used by submitModifyPassword.
        val newPassword : String = RSAUtils.encrypt(etPassword.text.toString(),"MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")
        val newPasswordAgain : String = RSAUtils.encrypt(etPasswordConfirm.text.toString(),"MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")

        val currentUserAffirmModel = UserSession.getAllInfo()
        currentUserAffirmModel?.let {
            val verifyCodeInput : String = etCode.text.toString()
            val verifyCodeMint : String = verifyCode
            val accCode : String = it.accCode
            val bizMobile : String = it.bizMobile
            // The positional order differs from ModifyPasswordRebuildRequest: the code fields come
            // first, then accCode, then bizMobile.
            val setAccountPwdRebuildRequest = SetAccountPwdRebuildRequest(
                verifyCodeInput,
                verifyCodeMint,
                accCode,
                bizMobile,
                newPassword,
                newPasswordAgain,
            )
            ApiService.setAccountPassword(setAccountPwdRebuildRequest,this@ResetPassRebuildActivity,object : ApiCallback<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@ResetPassRebuildActivity
                    set(value) {}

                // Same success handling as the modify path: a toast, then the activity closes.
                override fun onResultData(t: String?) {
                    ToastUtils.showShort("操作成功！")
                    this@ResetPassRebuildActivity.finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (safeStr(e.toString()).indexOf("404", 0, false) > 0) {
                        ToastUtils.showShort("网络异常，请稍后再试")
                    }
                }
            })
        }
    }

    /**
     * 倒计时中每一秒的操作
     */
    private fun tickCountdown(){
        // Re-set on every tick so the get-code button stays locked for the whole countdown.
        codeSent = true
        countdownSeconds--
        tvGetCode.text = "重新发送（" + countdownSeconds + "s）"
        tvGetCode.setTextColor(this@ResetPassRebuildActivity.resources.getColor(2131099781))
        // Example: starting at 60, the ticks show 59s, 58s and so on. On the tick that reaches 1,
        // the label switches back to "获取验证码" straight away, so the last count seen is 2s and the
        // lock lasts about 59 seconds after the code response.
        if (countdownSeconds <= 1) {
            //倒计时结束时的操作
            codeSent = false
            countdownSeconds = 60
            // Removes any queued tick so none fires after the reset.
            handler?.removeMessages(100,null)
            tvGetCode.text = "获取验证码"
            tvGetCode.setTextColor(this@ResetPassRebuildActivity.resources.getColor(2131099739))
        } else {
            // Schedules the next tick; the chain stops only through the branch above or through
            // onDestroy.
            handler?.sendEmptyMessageDelayed(100,1000)
        }
    }

    override fun getData() {
        // When extras exist, they must hold a string under the key "SETTING_PWD", which becomes
        // the mode; without extras the default "SETTING_PWD" mode stays.
        val extras = intent.extras
        if (extras != null) {
            flowMode = extras.getString("SETTING_PWD")!!
        }
    }

    override fun initData() {
        // Starts the chain that refreshes the account info and then decides whether the original
        // password is needed.
        loadAccountInfo()
    }

    override fun initInceptLayout(): View? {
        return View.inflate(this, 2131493154, null)
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = resources.getString(2131822399)
    }

    override fun initView() {
        // The handler is built before the listeners, so it exists before tvGetCode can start a
        // request.
        handler = WeakActivityHandler(this@ResetPassRebuildActivity)

        cvOriginalPassword = findViewById(R.id.cvOriginalPassword)
        etOriginalPassword = findViewById(R.id.etOriginalPassword)
        etPassword = findViewById(R.id.etPassword)
        etPasswordConfirm = findViewById(R.id.etPasswordConfirm)
        etCode = findViewById(R.id.etCode)
        btnCommit = findViewById(R.id.btnCommit)
        btnForgetPassword = findViewById(R.id.btnForgetPassword)
        imageOriginalViewShow = findViewById(R.id.imageOriginalViewShow)
        imageViewShow = findViewById(R.id.imageViewShow)
        imageViewShowConfirm = findViewById(R.id.imageViewShowConfirm)
        tvGetCode = findViewById(R.id.tvGetCode)
        tvBottomTip = findViewById(R.id.tvBottomTip)

        // All three password fields accept digits only and start masked, which matches the
        // visibility flags all starting false.
        etOriginalPassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        etPassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        etPasswordConfirm.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD

        // Each of the three watched fields re-evaluates the commit button on every edit; the
        // original-password field is not watched, since it does not affect the button.
        etPassword.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButtonState()
            }
        })

        etPasswordConfirm.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButtonState()
            }
        })

        //忘记密码按钮
        btnForgetPassword.setOnClickListener {
            // Switching to FORGET_PWD hides the original password and routes later commits to
            // submitSetPassword; nothing here switches back.
            cvOriginalPassword.visibility = View.GONE
            flowMode = "FORGET_PWD"
        }

        etCode.addTextChangedListener(object : SimpleTextWatcher {
            override fun onTextChange(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCommitButtonState()
            }
        })
        btnCommit.setOnClickListener {
            // An unknown flowMode matches no branch, so the button does nothing.
            when(flowMode){
                "FORGET_PWD" -> {
                    submitSetPassword()
                }
                "SETTING_PWD" ->{
                    // SETTING_PWD falls back to the modify path only when the server said the
                    // original password is required.
                    if(originalPasswordRequired){
                        submitModifyPassword()
                    }else{
                        submitSetPassword()
                    }
                }
                "MODIFY_PWD" -> {
                    submitModifyPassword()
                }
            }
        }

        imageOriginalViewShow.setOnClickListener {
            if (!originalPasswordVisible) {
                // When the field is masked, it switches to plain numeric input and the first icon;
                // otherwise it goes back to masked input and the second icon.
                imageOriginalViewShow.setImageResource(2131624029)
                etOriginalPassword.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                imageOriginalViewShow.setImageResource(2131624083)
                etOriginalPassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            etOriginalPassword.setSelection(etOriginalPassword.text.length)
            originalPasswordVisible = !originalPasswordVisible
        }

        imageViewShow.setOnClickListener {
            if (!passwordVisible) {
                imageViewShow.setImageResource(2131624029)
                etPassword.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                imageViewShow.setImageResource(2131624083)
                etPassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            etPassword.setSelection(etPassword.text.length)
            passwordVisible = !passwordVisible
        }
        imageViewShowConfirm.setOnClickListener {
            if (!confirmPasswordVisible) {
                imageViewShowConfirm.setImageResource(2131624029)
                etPasswordConfirm.inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                imageViewShowConfirm.setImageResource(2131624083)
                etPasswordConfirm.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            etPasswordConfirm.setSelection(etPasswordConfirm.text.length)
            confirmPasswordVisible = !confirmPasswordVisible
        }

        tvGetCode.setOnClickListener {
            // codeSent is set before the request, so rapid taps send only one request. It stays
            // true through the countdown and is cleared on failure or when the countdown ends.
            if(!codeSent){
                codeSent = true
                requestVerificationCode()
            }else{
                ToastUtils.showShort("60秒内请勿重复获取验证码！")
            }
        }

        val currentUserAffirmModel = UserSession.getAllInfo()
        currentUserAffirmModel?.let {
            // Masks the middle digits for display, keeping characters 0 to 2 and 7 to 10, so
            // bizMobile needs at least 11 characters. Example: 13812345678 shows 138****5678.
            val bizMobileThree = it.bizMobile.substring(0,3)
            val bizMobileEight = it.bizMobile.substring(7,11)
            tvBottomTip.text = "（验证码将发送到手机号${bizMobileThree}****${bizMobileEight}）"
        }
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        // The color argument is not used; the bar background is always set to transparent.
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }

    override fun getLayoutId(): Int {
        return 2131492977
    }

    override fun onDestroy() {
        // Drops all pending ticks before destruction so none arrives for a finishing activity.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
