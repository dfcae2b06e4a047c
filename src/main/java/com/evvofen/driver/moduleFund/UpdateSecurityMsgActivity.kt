/*
 * Runs a screen that resets the fund account password. The user enters a name, a phone number, an
 * SMS code and the new password twice, and the screen then posts a request through
 * Biz.forgetAccountPwd. initView picks the account number from the cached profile that matches
 * userInfo.userType and wires up the buttons. The send button checks the phone number and calls
 * doSendMsg, which starts a one-second countdown on the main-thread handler and stores the
 * returned code in verificationCodeUUID. Tapping a password field opens a PayPassDialog, and
 * doForgetAccountPwd validates every field, encrypts the password and finishes the activity on
 * success.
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
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.carCaptainModel
import com.evvofen.driver.cache.carrierInfoModel
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.queryStationInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleFund.model.ForgetAccountPwdRequest
import com.evvofen.driver.moduleFund.model.SendBandCardCodeRespnse
import com.evvofen.driver.utils.EditTextUtils
import com.evvofen.driver.utils.RSAUtils
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

class UpdateSecurityMsgActivity : KhaosBaseActivity() {
    lateinit var newPassWordImg: ImageView
    lateinit var newPassWordConfirmImg: ImageView
    lateinit var btnSend: TextView
    lateinit var msg: EditText
    lateinit var phone: EditText
    lateinit var name: EditText
    lateinit var newPass: EditText
    lateinit var confirmPass: EditText
    lateinit var btnPost: Button
    var dialog: PayPassDialog? = null
    /**
     * Holds the code returned by the send-code call and is sent back with the reset request.
     */
    var verificationCodeUUID: String = ""
    /**
     * Seconds left on the resend countdown. counter decrements it and sets it back to 60 when it
     * reaches 0.
     */
    var number: Int = 60
    /**
     * The account number for the current user type. Any other type leaves it empty, so
     * doForgetAccountPwd stops at its first check.
     */
    var tempAccountNo = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_updatemsg
    }

    override fun initData() {

    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        this.txtTitle.text = getString(R.string.desc_forget_pwd2)
        this.rightTxt.visibility = View.GONE
        this.rightImg.visibility = View.GONE
    }

    override fun initView() {
        // Only these four userType values set an account number. Each reads accountNo from its own
        // cached model and falls back to an empty string when the model or the number is null.
        if (userInfo?.userType == "DRIVER") {
            tempAccountNo = driverInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "CARRIER") {
            tempAccountNo = carrierInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "DRIVER_CAPTAIN") {
            tempAccountNo = carCaptainModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "STATIONMASTER") {
            tempAccountNo = queryStationInfo?.accountNo?.toString() ?: ""
        }
        newPassWordImg = findViewById(R.id.up_new_password_img)
        newPassWordConfirmImg = findViewById(R.id.new_password_confirm_img)
        btnSend = findViewById(R.id.tv_sendMsg)
        newPassWordImg.OnClick {
            newPass.setText("")
            newPassWordImg.visibility = View.INVISIBLE
        }
        newPassWordConfirmImg.OnClick {
            confirmPass.setText("")
            newPassWordConfirmImg.visibility = View.INVISIBLE
        }
        msg = findViewById(R.id.et_msg)
        phone = findViewById(R.id.et_phone)
        name = findViewById(R.id.et_real_name)
        newPass = findViewById(R.id.et_new_pass)
        confirmPass = findViewById(R.id.et_confirm_pass)
        btnPost = findViewById(R.id.btn_post)
        // The number is accepted only when it is exactly 11 characters long and starts with "1".
        // An empty field and a malformed number get different toasts.
        btnSend.OnClick {
            val string = phone.text.toString()
            if (!TextUtils.isEmpty(string)) {
                if (!TextUtils.isEmpty(string) && string.length == 11
                    && string.startsWith("1")
                ) {
                    doSendMsg()
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show()

                }
            } else {
                ToastUtils.showLong(resources.getString(R.string.input_phone_please))
            }
        }
        // Both password fields open the same dialog. The tapped view is passed on so the entered
        // value lands in that field.
        newPass.OnClick {
            doInputPass(it as EditText)
        }
        confirmPass.OnClick {
            doInputPass(it as EditText)
        }
        btnPost.OnClick {
            doForgetAccountPwd()
        }

        //如果用户信息已经存在
        if (!TextUtils.isEmpty(driverInfoModel?.name)) {
            // The cached driver record is read here for every user type. A non-empty name or
            // mobile is copied into its field, which is then locked; otherwise the field stays
            // editable.
            name.setText(driverInfoModel?.name!!)
            name.isEnabled = false
        } else {
            name.isEnabled = true
        }
        if (!TextUtils.isEmpty(driverInfoModel?.mobile)) {
            phone.setText(driverInfoModel?.mobile!!)
            phone.isEnabled = false
        } else {
            phone.isEnabled = true
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and returns, so each
     * tap reports only one problem. The account number is checked before any input field.
     */
    fun doForgetAccountPwd() {
        if (TextUtils.isEmpty(tempAccountNo)) {
            ToastUtils.showLong("您未开户，请点击充值开户！")
            return
        }
        if (TextUtils.isEmpty(name.text.toString())) {
            ToastUtils.showLong("请输入真实姓名！")
            return
        }
        if (TextUtils.isEmpty(phone.text.toString())) {
            ToastUtils.showLong("请输入手机号！")
            return
        }
        if (TextUtils.isEmpty(msg.text.toString())) {
            ToastUtils.showLong("请输入验证码！")
            return
        }
        if (TextUtils.isEmpty(newPass.text.toString())) {
            ToastUtils.showLong("请输入新密码！")
            return
        }
        if (TextUtils.isEmpty(confirmPass.text.toString())) {
            ToastUtils.showLong("请确认新密码！")
            return
        }
        if (newPass.text.toString() != confirmPass.text.toString()) {
            ToastUtils.showLong("两次输入的密码不一致！")
            return
        }

        // Only the new password goes through RSAUtils, using the key string written here. The
        // confirm field is compared as plain text above and is not sent.
        val encrypt =
            RSAUtils.encrypt(
                newPass.text.toString(),
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ==",
            )

        // The argument order must match the ForgetAccountPwdRequest constructor. The encrypted
        // password fills the second and fourth positions, and verificationCodeUUID is the value
        // stored by doSendMsg.
        val forgetAccountPwdRequest = ForgetAccountPwdRequest(
            tempAccountNo,
            encrypt,
            phone.text.toString(),
            encrypt,
            msg.text.toString(),
            verificationCodeUUID

        )
        // On a result the activity shows a toast and finishes. The baseActivity override points
        // the subscriber at this activity and ignores assignments.
        Biz.forgetAccountPwd(forgetAccountPwdRequest, this,
            object : KhaosResponseSubscriber<String>() {
                override fun onResultData(t: String?) {
                    ToastUtils.showLong("修改成功")
                    this@UpdateSecurityMsgActivity.finish()

                }

                override var baseActivity: BaseActivity?
                    get() = this@UpdateSecurityMsgActivity
                    set(value) {}


            })
    }

    /**
     * Clears focus and hides the soft keyboard for the name and phone fields before the dialog is
     * built.
     */
    fun doInputPass(et: EditText) {
        name.clearFocus()
        phone.clearFocus()
        EditTextUtils.hideInput(this, name)
        EditTextUtils.hideInput(this, phone)
        payDialog(et)
    }

    /**
     * Each call replaces the dialog field with a new PayPassDialog. The listener dismisses through
     * that field, so it acts on the most recent dialog.
     */
    private fun payDialog(et: EditText) {
        dialog = PayPassDialog(this)
        dialog!!.getPayViewPass().setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                et.setText(passContent)
                // Only the field that opened the dialog gets its clear icon shown. Tapping the
                // icon empties the field and hides the icon again.
                if (et.id == R.id.et_new_pass) {
                    this@UpdateSecurityMsgActivity.newPassWordImg.visibility = View.VISIBLE
                }
                if (et.id == R.id.et_confirm_pass) {
                    this@UpdateSecurityMsgActivity.newPassWordConfirmImg.visibility = View.VISIBLE
                }
                dialog!!.dismiss()
            }

            // Closing or choosing "forget" only dismisses the dialog and leaves the field
            // unchanged.
            override fun onPayClose() {
                dialog!!.dismiss()
            }

            override fun onPayForget() {
                dialog!!.dismiss()
            }
        })
    }

    override fun getData() {
    }

    /**
     * Removing pending posts stops counter from touching btnSend after the activity is destroyed.
     */
    override fun onDestroy() {
        mCalHandler.removeCallbacks(counter)
        super.onDestroy()
    }

    /**
     * The button is disabled and the countdown starts before the request is sent, so the countdown
     * runs whatever the request's outcome.
     */
    fun doSendMsg() {
        val mobile: String =phone.text.toString()
        btnSend.isEnabled = false
        btnSend.setTextColor(this.resources.getColor(R.color.text_grey))
        // post runs counter at once, so the label changes to "59s" immediately.
        mCalHandler.post(counter)
        Biz.sendBandCardCode(mobile,
            this, object : KhaosResponseSubscriber<SendBandCardCodeRespnse>() {
                override fun onResultData(t: SendBandCardCodeRespnse?) {
                    val code = t?.code
                    // A later send overwrites the stored code, so the reset request carries the
                    // code from the most recent response.
                    verificationCodeUUID = code!!
                }

                override var baseActivity: BaseActivity?
                    get() = this@UpdateSecurityMsgActivity
                    set(value) {}


            })
    }

    /**
     * Bound to the main looper, so counter runs on the UI thread and can update btnSend directly.
     */
    private val mCalHandler = Handler(Looper.getMainLooper())
    private val counter: Runnable = object : Runnable {
        override fun run() {
            // Example: starting from 60, the first run shows "59s" and each later run, 1000 ms
            // apart, shows one less. The 60th run takes the count from 1 to 0, re-enables the
            // button and resets the count to 60 without rescheduling, about 59 seconds after the
            // first run.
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
}
