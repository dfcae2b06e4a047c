/*
 * Lets a logged-in user change their login password on one screen. initView binds the inputs and
 * wires the send-code and submit buttons. Sending a code starts a countdown on a main-thread
 * handler and asks the server for an SMS code, and the value the server returns is kept in
 * verifyCode. submitNewPassword checks the form in a fixed order and needs that stored code; it
 * then encrypts both passwords, posts them, and on success clears the session and opens login.
 * onDestroy drops any pending countdown tick.
 */
package com.evvofen.driver.moduleFund

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import callback.ApiCallback
import com.evvofen.driver.login.model.SendVerificationCodeUpdateLoginPwdModel
import com.evvofen.driver.login.model.UpdateLoginPasswordRequest
import api.ApiService
import session.UserSession
import router.Navigator
import com.evvofen.driver.utils.RSAUtils

/**
 * 更改登陆密码
 */
class UpdateLoginPwdActivity : KhaosBaseActivity() {

    /**
     * Set only by a successful send-code response and replaced by each later one;
     * submitNewPassword refuses to post while it is empty.
     */
    var verifyCode: String = ""
    /**
     * Counts down one step per tick and is set back to 60 when it reaches zero, so the next send
     * starts from the full count.
     */
    var countdownSeconds = 60
    private var accountNo = ""
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and may touch views.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.mine_update_login_pwd)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun getLayoutId(): Int = R.layout.activity_update_login_pwd
    override fun initView() {
        // Chooses where accountNo comes from by user type; for any other type, or with no user
        // info, accountNo stays empty.
        when {
           UserSession.getUserInfo()?.userType=="DRIVER" -> {
               accountNo = UserSession.getDriverInfo()?.accountNo?.toString() ?: ""
           }
           UserSession.getUserInfo()?.userType=="CARRIER" -> {
               accountNo = UserSession.getCarrierUserInfo()?.accountNo?.toString() ?: ""
           }
           UserSession.getUserInfo()?.userType=="DRIVER_CAPTAIN" -> {
               accountNo = UserSession.getCarCaptainInfo()?.accountNo?.toString() ?: ""
           }
          UserSession.getUserInfo()?.userType=="STATIONMASTER" -> {
              accountNo = UserSession.getStationInfo()?.accountNo?.toString() ?: ""
          }
        }
        newPasswordImage = findViewById(R.id.up_new_password_img)
        newPasswordConfirmImage = findViewById(R.id.new_password_confirm_img)
        sendButton = findViewById(R.id.tv_sendMsg)
        // Each clear icon empties its own field and then hides itself.
        newPasswordImage.OnClick {
            newPassInput.setText("")
            newPasswordImage.visibility = View.INVISIBLE
        }
        newPasswordConfirmImage.OnClick {
            confirmPassInput.setText("")
            newPasswordConfirmImage.visibility = View.INVISIBLE
        }
        msgInput = findViewById(R.id.et_msg)
        oldPassInput = findViewById(R.id.et_old_pass)
        newPassInput = findViewById(R.id.et_new_pass)
        confirmPassInput = findViewById(R.id.et_confirm_pass)
        postButton = findViewById(R.id.btn_post)
        sendSmsInfoView = findViewById(R.id.send_sms_info)
        sendButton.OnClick {
            val verificationAccountNo = UserSession.getUserInfo()?.mobile
            // The code is sent only for an 11-character mobile that starts with "1". For example,
            // "13800001234" passes, but a 10-character value or one starting with "2" shows an
            // error instead.
            if (!TextUtils.isEmpty(verificationAccountNo)) {
                verificationAccountNo?.let { it1 ->
                    if (TextUtils.isEmpty(it1) || it1.length != 11 || !it1.startsWith("1")) {
                        Toast.makeText(this, "登陆手机号非法", Toast.LENGTH_LONG).show()
                        return@OnClick
                    }
                }
                sendVerificationCode()
            } else {
                ToastUtils.showLong("账号未登陆")
            }
        }
        postButton.OnClick {
            submitNewPassword()
        }
    }

    override fun getData() {
    }

    override fun initData() {
    }


    lateinit var oldPassInput: EditText
    lateinit var newPassInput: EditText
    lateinit var confirmPassInput: EditText
    lateinit var postButton: Button
    lateinit var msgInput: EditText
    lateinit var sendButton: TextView
    lateinit var newPasswordImage : ImageView
    lateinit var newPasswordConfirmImage : ImageView
    lateinit var sendSmsInfoView: TextView

    /**
     * 更新登陆密码
     */
    fun submitNewPassword() {
        val oldPass = oldPassInput.text.toString()
        val newPass = newPassInput.text.toString()
        val confirmPass = confirmPassInput.text.toString()
        var confirmCode = msgInput.text.toString()

        // Assumes a logged-in user with a mobile set; otherwise the !! throws before any check
        // below runs.
        val relatedAccountNo = UserSession.getUserInfo()?.mobile!!

        if (TextUtils.isEmpty(oldPass)){
            ToastUtils.showLong("原始密码不能为空")
            return
        }
        if (TextUtils.isEmpty(msgInput.text.toString())) {
            ToastUtils.showLong("请输入验证码！")
            return
        }
        if (TextUtils.isEmpty(newPass)) {
            ToastUtils.showLong("请输入新密码！")
            return
        }

        if (TextUtils.isEmpty(confirmPass)) {
            ToastUtils.showLong("请确认新密码！")
            return
        }
        if (!TextUtils.equals(newPass, confirmPass)) {
            ToastUtils.showLong("两次输入密码不同，请重新输入！")
            return
        }
        // An empty verifyCode means no send-code response has arrived, so the form is refused even
        // if the user typed a code.
        if (TextUtils.isEmpty(confirmCode) || TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showLong("验证码不能为空")
            return
        }
        // confirmPass already equals newPass here, so this compares the old password with the new
        // one.
        if (TextUtils.equals(oldPass,confirmPass)){
            ToastUtils.showLong("新旧密码不能相同！")
            return
        }
        if (TextUtils.isEmpty(relatedAccountNo)) {
            ToastUtils.showLong("绑卡手机号不能为空")
            return
        }
        // 密码必须由数字、大写字母、小写字母、特殊字符组成且长度大于等于8个字符
        if (Regex("^(?![0-9A-Za-z]+\$)(?![0-9A-Z\\W]+\$)(?![0-9a-z\\W]+\$)(?![A-Za-z\\W]+\$)[0-9A-Za-z~!@#\$%^&*()_+`\\-={}|\\[\\]\\\\:\";'<>?,./]{8,}\$")
                .matches(newPass)
        ) {
            // Reached only when the pattern matches. Each lookahead rejects a string built from
            // just three of the four character classes, so "Abcdefg1" fails (no special character)
            // while "Abcdef1!" passes. Both passwords are then encrypted with the same embedded
            // public key.
            val emcryptNewPass = RSAUtils.encrypt(
                newPass,
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ==")
            val emcryptCurrentPwd = RSAUtils.encrypt(oldPass,
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="
            )
                val groupCode =UserSession.getUserInfo()?.currentGroupCode.toString()
            // Sends the server-issued code and the user-typed code together with both encrypted
            // passwords and a fixed verification scene name.
            val updateLoginPwdModel=UpdateLoginPasswordRequest(groupCode,
                relatedAccountNo,
                verifyCode, confirmCode,emcryptCurrentPwd,emcryptNewPass,"UPDATE_PASSWORD_VERIFICATION")
            ApiService.updateLoginPassword(updateLoginPwdModel,this,object :ApiCallback<String>(){
                override var baseActivity: BaseActivity?
                    get() = this@UpdateLoginPwdActivity
                    set(value) {}

                // On success the screen closes, the stored token is cleared, login opens and the
                // session user is dropped, which forces a fresh sign-in.
                override fun onResultData(data: String?) {
                    this@UpdateLoginPwdActivity.finish()
                    SpStoreUtil.putString("token", "")
                    Navigator.toLogin(this@UpdateLoginPwdActivity,null)
                    UserSession.setUserInfo(null)
                }
            })
        } else {
            ToastUtils.showLong("密码必须由数字大写字母、小写字母、特殊字符且长度大于等于8个字符！")
            return
        }
    }

    /**
     * 发送验证码
     */
    fun sendVerificationCode(){
        sendSmsInfoView.text = ""
        val relatedAccountNo = UserSession.getUserInfo()!!.mobile
        // The button stays disabled until the countdown reaches zero, which blocks repeat requests
        // in the meantime.
        sendButton.isEnabled = false
        sendButton.setTextColor(resources.getColor(R.color.light_red))
        // The tick is posted with no delay, so "59s" shows at once. The countdown runs whether or
        // not the request succeeds.
        handler.post(countdownRunnable)
        ApiService.sendUpdateLoginPwdVerificationCode(relatedAccountNo,this,object :ApiCallback<SendVerificationCodeUpdateLoginPwdModel>(){
            override var baseActivity: BaseActivity?
                get() = this@UpdateLoginPwdActivity
                set(value) {}

            override fun onResultData(data: SendVerificationCodeUpdateLoginPwdModel?) {

                verifyCode = data?.code!!
                // Shows only the last four digits, for example "1234" for 13800001234.
                sendSmsInfoView.text = "短信已经发送到尾号" + relatedAccountNo.substring(relatedAccountNo.length-4) + "的手机号"
            }
        })
    }

    private val countdownRunnable = CountdownTask()

    override fun onDestroy() {
        // Drops the pending tick so it cannot update views after the activity is gone.
        handler.removeCallbacks(countdownRunnable)
        super.onDestroy()
    }

    /*
            计时器任务
         */
    private inner class CountdownTask : Runnable {
        /**
         * Each run decrements the count, then either reschedules itself one second later or
         * restores the button at zero. Counting from 60, the button comes back about 59 seconds
         * after the tap.
         */
        override fun run() {

            countdownSeconds--;
            if (countdownSeconds == 0) {
                sendButton.text = "获取验证码"
                sendButton.isEnabled = true
                sendButton.setTextColor(resources.getColor(R.color.button_bg_login))
                countdownSeconds = 60
            } else {
                sendButton.text = "${countdownSeconds}s"
                handler.postDelayed(this, 1000)
            }
        }
    }
}
