/*
 * Lets a user change the payment password of their fund account. initView picks the account number
 * from the cached profile that matches the user type, binds the views, and makes each password
 * field open a PayPassDialog keypad instead of the soft keyboard. The keypad's finish callback
 * fills the tapped field and shows that field's clear icon. On the update button,
 * doModifyAccountPwd checks the inputs, RSA-encrypts the old and new passwords, sends them through
 * Biz and closes the screen on success.
 */
package com.evvofen.driver.moduleFund

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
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
import com.evvofen.driver.moduleFund.model.ModifyAccountPwdRequest
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.EditTextUtils
import com.evvofen.driver.utils.RSAUtils
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView

/**
 * 修改支付密码
 */
class UpdateSecurityPassActivity : KhaosBaseActivity() {
    /**
     * Holds the most recently created keypad dialog. Its callbacks dismiss it through this field,
     * so each payDialog call replaces the reference.
     */
    var dialog: PayPassDialog? = null
    /**
     * Stays empty when no account number is found, and doModifyAccountPwd then stops with a prompt
     * to open an account.
     */
    var tempAccountNo: String = ""
    override fun getLayoutId(): Int = R.layout.activity_updatesecurity
    lateinit var forget: TextView//忘记密码
    lateinit var oldPassWordImg: ImageView
    lateinit var newPassWordImg: ImageView
    lateinit var newPassWordSureImg: ImageView
    lateinit var realName: EditText//真实姓名
    lateinit var oldPass: TextView//原支付密码
    lateinit var etNewPass: EditText//新密码
    lateinit var etConfirm: EditText//确认新密码
    lateinit var updateBtn: Button//修改密码

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = getString(R.string.title_update_security_pass)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initView() {
        // A null userType never matches any branch, because equals on a null String? returns
        // false. Unmatched types fall to the else branch, which keeps the initial empty string.
        tempAccountNo = if (userInfo?.userType.equals("DRIVER")) {
            driverInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("CARRIER")) {
            carrierInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("DRIVER_CAPTAIN")) {
            carCaptainModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType.equals("STATIONMASTER")) {
            queryStationInfo?.accountNo?.toString() ?: ""
        } else {
            tempAccountNo
        }
        forget = findViewById(R.id.forget)
        // Opens the message-based reset screen and finishes this one, so back does not return
        // here.
        forget.OnClick {
            routers.toUpdateSecurityMsgActivity(this, null)
            finish()
        }
        oldPassWordImg = findViewById(R.id.old_password_img)
        newPassWordImg = findViewById(R.id.new_password_img)
        newPassWordSureImg = findViewById(R.id.new_password_sure_img)
        // Each clear icon empties its field and hides itself. payDialog makes it visible again
        // after a new entry. These lambdas use oldPass, etNewPass and etConfirm, which are bound
        // further down; that works because the lambdas run only on a click after initView has
        // finished.
        oldPassWordImg.OnClick {
            oldPass.text = ""
            oldPassWordImg.visibility = View.INVISIBLE
        }
        newPassWordImg.OnClick {
            etNewPass.setText("")
            newPassWordImg.visibility = View.INVISIBLE
        }
        newPassWordSureImg.OnClick {
            etConfirm.setText("")
            newPassWordSureImg.visibility = View.INVISIBLE
        }
        realName = findViewById(R.id.et_real_name)
        oldPass = findViewById(R.id.et_old_pass)
        etNewPass = findViewById(R.id.et_new_pass)
        etConfirm = findViewById(R.id.et_confirm_pass)
        updateBtn = findViewById(R.id.btn_update)
        updateBtn.OnClick {
            EditTextUtils.hideInput(this, realName)
            doModifyAccountPwd()
        }
        // The name is prefilled from the driver profile for every user type. When that name is
        // present the field is locked.
        if(!TextUtils.isEmpty(driverInfoModel?.name)){
            realName.setText(driverInfoModel?.name!!)
            realName.isEnabled = false
        }else{
            realName.isEnabled = true
        }
        oldPass.OnClick {
            doInputPass(it as EditText)
        }
        etNewPass.OnClick {
            doInputPass(it as EditText)
        }
        etConfirm.OnClick {
            doInputPass(it as EditText)
        }
    }

    /**
     * Clears focus and hides the soft keyboard first, so the keyboard does not stay open over the
     * keypad dialog.
     */
    fun doInputPass(et: EditText) {
        realName.clearFocus()
        EditTextUtils.hideInput(this, realName)
        payDialog(et)
    }

    override fun initData() {
    }

    override fun getData() {
    }

    /**
     * Checks run in order, and the first failing check shows a toast and returns without sending
     * anything.
     */
    fun doModifyAccountPwd() {
        if (TextUtils.isEmpty(tempAccountNo)) {
            ToastUtils.showLong("您未开户，请点击充值开户！")
            return
        }
        if (TextUtils.isEmpty(realName.text.toString())) {
            ToastUtils.showLong("请输入真实姓名！")
            return
        }
        if (TextUtils.isEmpty(oldPass.text.toString())) {
            ToastUtils.showLong("请输入原始密码！")
            return
        }
        if (TextUtils.isEmpty(etNewPass.text.toString())) {
            ToastUtils.showLong("请输入新密码！")
            return
        }
        if (TextUtils.isEmpty(etConfirm.text.toString())) {
            ToastUtils.showLong("请确认新密码！")
            return
        }
        // For example, a new password of 123456 and a confirmation of 123465 stop here.
        if (!TextUtils.equals(etNewPass.text.toString(), etConfirm.text.toString())) {
            ToastUtils.showLong("两次输入的密码不同，请重新输入！")
            return
        }
        // This key string is passed to RSAUtils.encrypt for both the old and the new password.
        val n ="MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="

        val oldSe = RSAUtils.encrypt(oldPass.text.toString(),n)
        val newSe = RSAUtils.encrypt(etNewPass.text.toString(),n)
        // The encrypted new password is passed in two argument positions, followed by the
        // encrypted old password.
        val modifyAccountPwdRequest = ModifyAccountPwdRequest(tempAccountNo,newSe,newSe,oldSe)
        Biz.modifyAccountPwd(modifyAccountPwdRequest,this,object:KhaosResponseSubscriber<String>(){
            // The getter always returns this activity, and the setter discards any value assigned
            // to it.
            override var baseActivity: BaseActivity?
                get() = this@UpdateSecurityPassActivity
                set(value) {}

            // A successful result is the only path that closes the screen.
            override fun onResultData(t: String?) {
                ToastUtils.showLong("修改密码成功！")
                finish()
            }
        })
    }

    /**
     * Builds a new dialog on each tap. The id of the target field decides which clear icon is
     * shown after entry.
     */
    private fun payDialog(et: EditText) {
        dialog = PayPassDialog(this)
        dialog!!.payViewPass.setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                et.setText(passContent)
                if (et.id == R.id.et_old_pass) {
                    oldPassWordImg.visibility = View.VISIBLE
                }
                if (et.id == R.id.et_new_pass) {
                    newPassWordImg.visibility = View.VISIBLE
                }
                if (et.id == R.id.et_confirm_pass) {
                    newPassWordSureImg.visibility = View.VISIBLE
                }
                dialog!!.dismiss()
            }

            override fun onPayClose() {
                dialog!!.dismiss()
            }

            // Unlike the forget link, this path opens the reset screen without finishing this
            // activity.
            override fun onPayForget() {
                dialog!!.dismiss()
                routers.toUpdateSecurityMsgActivity(this@UpdateSecurityPassActivity, null)
            }
        })
    }
}
