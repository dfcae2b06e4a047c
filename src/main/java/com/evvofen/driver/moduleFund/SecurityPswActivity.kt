/*
 * Lets a user set an account payment password: the account number comes from the cached profile
 * that matches the user type, and both password fields are filled only through a PayPassDialog.
 * getData first stores which screen opened this one in prefrom, and initView resolves
 * tempAccountNo and wires the clicks. Submit checks the entries and then calls doSetAccountPwd,
 * which encrypts both entries and sends them through Biz.setAccountPwd. On success it posts a
 * refresh EventMessage to the opening screen, if that is one of three known names, then finishes.
 */
package com.evvofen.driver.moduleFund

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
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
import com.evvofen.driver.moduleFund.model.SetAccountPwdRequest
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.RSAUtils
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

/**
 * @description: 设置账户密码
 */
class SecurityPswActivity : KhaosBaseActivity() {
    /**
     * Each clear icon is made visible only after the dialog fills its matching field, and hidden
     * again once that field is cleared.
     */
    lateinit var clearPassword: ImageView
    lateinit var clearPasswordConfirm: ImageView
    lateinit var etPwd: EditText
    lateinit var etConfirm: EditText
    lateinit var btnPost: Button
    var dialog: PayPassDialog? = null
    /**
     * Name of the calling screen, read from the bundle; it is null if the bundle or key is absent,
     * and it decides which refresh event is posted after success.
     */
    var prefrom: String? = ""
    /**
     * An empty value means no account was found; submit checks this before anything else.
     */
    var tempAccountNo: String = ""

    override fun initView() {
        // Each branch reads accountNo from the cached model for that user type. An unmatched type,
        // a null userInfo or a null model leaves tempAccountNo empty, so a "CARRIER" user with no
        // cached carrierInfoModel gets "".
        if (userInfo?.userType.equals("DRIVER")) {
            var driverInfoModel = com.evvofen.driver.cache.driverInfoModel
            tempAccountNo = driverInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("CARRIER")) {
            var carrierInfoModel = com.evvofen.driver.cache.carrierInfoModel
            tempAccountNo = carrierInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("DRIVER_CAPTAIN")) {
            var carCaptainModel = com.evvofen.driver.cache.carCaptainModel
            tempAccountNo = carCaptainModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("STATIONMASTER")) {
            var queryStationInfo = com.evvofen.driver.cache.queryStationInfo
            tempAccountNo = queryStationInfo?.accountNo?.toString() ?: ""
        }
        clearPassword = findViewById(R.id.set_password_img)
        clearPasswordConfirm = findViewById(R.id.set_password_confirm_img)

        etPwd = findViewById(R.id.et_set_pwd)
        etConfirm = findViewById(R.id.et_confirm)
        btnPost = findViewById(R.id.btn_post)

        //点击清除按钮清除输入框内容
        clearPassword.OnClick {
            etPwd.setText("")
            clearPassword.visibility = View.INVISIBLE
        }

        //点击清除按钮清除确认密码框内容
        clearPasswordConfirm.OnClick {
            etConfirm.setText("")
            clearPasswordConfirm.visibility = View.INVISIBLE
        }

        //弹框输入密码
        etPwd.OnClick { (payDialog(it as EditText)) }

        //确认密码密码
        etConfirm.OnClick { (payDialog(it as EditText)) }

        //提交
        btnPost.OnClick {
            // Checks run in order and the first failure shows a toast and stops: account,
            // password, confirmation, then equality. For example, "123456" and "123465" pass the
            // first three and fail the match.
            if (TextUtils.isEmpty(tempAccountNo)) {
                ToastUtils.showLong("您未开户，请点击充值开户！")
                return@OnClick
            }
            if (TextUtils.isEmpty(etPwd.text)) {
                ToastUtils.showShort("请输入支付密码!")
                return@OnClick
            }
            if (TextUtils.isEmpty(etConfirm.text)) {
                ToastUtils.showShort("请确认支付密码!")
                return@OnClick
            }
            if (!TextUtils.equals(etPwd.text, etConfirm.text)) {
                ToastUtils.showShort("您两次输入的密码不同，请重新输入!")
                return@OnClick
            }
            doSetAccountPwd()
        }
    }

    override fun getData() {
        // The caller's name is expected inside the bundle stored under BUNDLE_SECURITY_PSW.
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_SECURITY_PSW)
        prefrom = bundle?.getString(RouterConstant.PREFROM)

    }

    override fun getLayoutId(): Int = R.layout.activity_security_psw

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = resources.getString(R.string.title_security_psw)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
    }

    /***
     * 激活PayPassDialog
     */
    private fun payDialog(et: EditText) {
        // Each call replaces the dialog field, and every callback dismisses through that field, so
        // they act on the latest dialog created.
        dialog = PayPassDialog(this)
        dialog!!.payViewPass.setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                et.setText(passContent)
                // The field's id selects which clear icon becomes visible next to the filled
                // field.
                if (et.id == R.id.et_set_pwd) {
                    clearPassword.visibility = View.VISIBLE
                }
                if (et.id == R.id.et_confirm) {
                    clearPasswordConfirm.visibility = View.VISIBLE
                }
                dialog!!.dismiss()
            }

            override fun onPayClose() {
                dialog!!.dismiss()
            }

            // A forgotten password closes the dialog and routes to the security-info update screen
            // with no extra data.
            override fun onPayForget() {
                dialog!!.dismiss()
                routers.toUpdateSecurityMsgActivity(this@SecurityPswActivity, null)
            }
        })

    }

    fun doSetAccountPwd() {
        // The confirmation entry becomes againPwd and the first entry becomes accountPwd. The
        // request takes the account number, againPwd and accountPwd in that order.
        val againPwd = RSAUtils.encrypt(
            etConfirm.text.toString(),
            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="
        )
        // Only the RSA-encrypted forms of the two entries go into the request, encrypted with the
        // public key embedded here.
        var accountPwd =
            RSAUtils.encrypt(
                etPwd.text.toString(),
                "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="
            )

        tempAccountNo?.let {
            var setAccountPwdRequest =
                SetAccountPwdRequest(it, againPwd, accountPwd)
            Biz.setAccountPwd(
                setAccountPwdRequest,
                this,
                object : KhaosResponseSubscriber<String>() {
                    // The getter always returns this activity and the setter discards any value,
                    // so the subscriber stays bound to this screen.
                    override var baseActivity: BaseActivity?
                        get() = this@SecurityPswActivity
                        set(value) {}


                    // The returned string is not used. Each posted event carries this class's
                    // simple name, the target screen and "refresh". Any other prefrom value posts
                    // nothing, and finish runs in every case.
                    override fun onResultData(t: String?) {
                        ToastUtils.showLong("设置密码成功！")
                        if (TextUtils.equals(prefrom, "MyBankCardActivity")) {
                            bus.post(
                                EventMessage(
                                    this@SecurityPswActivity.javaClass.simpleName,
                                    "MyBankCardActivity",
                                    "refresh"
                                )
                            )
                        } else if (TextUtils.equals(prefrom, "WithdrawActivity")) {
                            bus.post(
                                EventMessage(
                                    this@SecurityPswActivity.javaClass.simpleName,
                                    "WithdrawActivity",
                                    "refresh"
                                )
                            )
                        } else if (TextUtils.equals(prefrom, "ChargeActivity")) {
                            bus.post(
                                EventMessage(
                                    this@SecurityPswActivity.javaClass.simpleName,
                                    "ChargeActivity",
                                    "refresh"
                                )
                            )
                        }
                        finish()
                    }
                })
        }
    }
}
