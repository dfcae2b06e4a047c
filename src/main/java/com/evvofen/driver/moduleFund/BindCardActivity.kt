/*
 * Collects bank card details, a verification code and agreement consent, then submits a card
 * binding for the current account. The account number and the holder's name and ID come from the
 * cached model that matches the user's type. The bank name and code come from a bank selection
 * screen via onActivityResult, and the code UUID from the send-code response. A successful binding
 * triggers a pay-password check, which either posts a refresh event to the screen named in from or
 * routes to the security password screen; both paths finish this screen.
 */
package com.evvofen.driver.moduleFund

import android.annotation.SuppressLint
import android.content.Intent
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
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
import com.evvofen.driver.login.model.SendVerificationCodeModel
import com.evvofen.driver.moduleFund.model.BindBankCardRequest
import com.evvofen.driver.moduleFund.model.SelectBankLocalModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.CommonDialog

/**
 * desc: 绑卡页面
 */
class BindCardActivity : KhaosBaseActivity() {
    lateinit var tip: TextView
    lateinit var bankRl: RelativeLayout
    lateinit var bindCardName: TextView
    lateinit var id: TextView
    lateinit var cb: CheckBox
    lateinit var btnSend: TextView
    lateinit var btnPost: Button
    lateinit var bankCardEt: EditText
    lateinit var bankName: TextView
    lateinit var phone: EditText
    lateinit var captcha: EditText
    var bankCode: String? = ""
    /**
     * Seconds left on the resend countdown; counter decrements it and resets it to 60 when it
     * reaches zero.
     */
    var number: Int = 60
    /**
     * UUID returned by the send-code request and sent with the binding; it stays "" if no code
     * response has arrived.
     */
    var verificationCodeUUID : String = ""
    var nameStr: String? = ""
    var idStr: String? = ""
    /**
     * Name of the launching screen, read in getData; it chooses which screen gets the refresh
     * event, or is passed on as PREFROM.
     */
    var from: String? = ""
    /**
     * Account number sent with both the binding and the pay-password check.
     */
    var tempAccountNo=""
    lateinit var cantReceive:TextView//收不到验证码的提示
    /**
     * Built on first show; both buttons only dismiss it.
     */
    val cantReceiveDialog: CommonDialog by lazy {
        CommonDialog(this@BindCardActivity,
                resources.getString(R.string.desc_cant_receive_tip), null,
                View.OnClickListener {
                    cantReceiveDialog.dismiss()
                },
                View.OnClickListener {
                    cantReceiveDialog.dismiss()
                }, null, resources.getString(R.string.button_ok)
        )
    }

    override fun initView() {
        // A null model or an unmatched userType leaves this "".
        if (userInfo?.userType == "DRIVER") {
            tempAccountNo = driverInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "CARRIER"){
            tempAccountNo = carrierInfoModel?.accountNo?.toString() ?: ""
        } else if (userInfo?.userType == "DRIVER_CAPTAIN"){
            tempAccountNo = carCaptainModel?.accountNo?.toString() ?: ""
        }  else if (userInfo?.userType == "STATIONMASTER"){
            tempAccountNo = queryStationInfo?.accountNo?.toString() ?: ""
        }

        // The agreement text below gets a blue, non-underlined span, and tapping the text toggles
        // the checkbox, so consent starts granted.
        tip = findViewById(R.id.tvTip)
        cb = findViewById(R.id.cb)
        cb.isChecked = true

        SpanUtils.with(tip)
                .append("我已阅读并同意").append("《服务协议》")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                    }

                    @SuppressLint("ResourceAsColor")
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = resources.getColor(R.color.main_blue)
                        ds.isUnderlineText = false
                    }
                }).create()

        tip.setOnClickListener {
            cb.isChecked = !cb.isChecked
        }

        btnSend = findViewById(R.id.btnSend)
        // Accepts only 11 characters starting with "1", such as "1" followed by ten digits;
        // "12345" or any 11-character value starting with "0" shows a toast and sends nothing.
        btnSend.OnClick {
            var mobile = phone.text.toString()
            if(!TextUtils.isEmpty(mobile)){
                if (!TextUtils.isEmpty(mobile)){
                    if (mobile.length != 11 || !mobile.startsWith("1")){
                        Toast.makeText(this@BindCardActivity,"请输入正确的手机号",Toast.LENGTH_LONG).show()
                        return@OnClick
                    }
                    doSendMsg()
                }
            }else{
                ToastUtils.showLong(resources.getString(R.string.input_phone_please))
            }
        }
        btnPost = findViewById(R.id.btn_post)
        btnPost.OnClick {
            doBindBankCard()
        }

        bankRl = findViewById(R.id.rl_bank_name)
        // The selected bank comes back through onActivityResult under REQUEST_TO_BANKSELECT.
        bankRl.OnClick {
            routers.toBankCardSelectActivity(this@BindCardActivity, null, RouterConstant.REQUEST_TO_BANKSELECT)
        }

        bindCardName = findViewById(R.id.name)
        id = findViewById(R.id.id)

        // Only three user types fill these; others keep "". A null model still renders as the text
        // "null" through the string templates.
        var realName = ""
        var idCardNumber = ""
        if (userInfo?.userType == "DRIVER") {
            realName = "${driverInfoModel?.name}"
            idCardNumber = "${driverInfoModel?.cardNo}"
        } else if (userInfo?.userType == "CARRIER"){
            realName = "${carrierInfoModel?.carrierUserName}"
            idCardNumber = "${carrierInfoModel?.carrierUserCardNo}"
        } else if (userInfo?.userType == "DRIVER_CAPTAIN"){
            realName = "${carCaptainModel?.fleetUserName}"
            idCardNumber = "${carCaptainModel?.cardNo}"
        }

        // The holder shown, and later sent, comes from nameStr and idStr only when both are
        // non-empty; otherwise it comes from the cached model.
        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(idStr)){
            bindCardName.text = nameStr
            id.text = idStr
        }else{
            bindCardName.text = realName
            id.text = idCardNumber
        }

        bankCardEt = findViewById(R.id.et_bankcard)
        bankName = findViewById(R.id.tv_bank_name)
        phone = findViewById(R.id.et_reserved_phone)
        captcha = findViewById(R.id.et_captcha)
        cantReceive = findViewById(R.id.tv_cant_receive_msg)
        cantReceive.OnClick { //收不到验证码
            cantReceiveDialog.show()
        }
    }

    override fun getData() {
        // from is null when the bundle or the key is absent, and then no refresh event matches
        // later.
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_BINDCARD)
        from = bundle?.getString(RouterConstant.FROM)
        LogUtils.e(TAG, "from:$from")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_card
    }

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = resources.getString(R.string.title_bind_card)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun onDestroy() {
        // Stops the pending countdown so counter does not update btnSend after the screen is gone.
        mCalHandler.removeCallbacks(counter)
        super.onDestroy()
    }

    override fun initData() {

    }

    /**
     * Only a RESULT_OK reply to the bank selection request is handled; other results leave the
     * bank fields unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    RouterConstant.REQUEST_TO_BANKSELECT -> {
                        // With no data or no SELECT_BANK extra, the bank name is cleared and
                        // bankCode becomes null, which later makes doBindBankCard return silently.
                        val selectBank = data?.getSerializableExtra("SELECT_BANK") as SelectBankLocalModel?
                        bankName.text = selectBank?.cardName
                        bankCode = selectBank?.bankCode
                    }

                }
            }

            else -> {
            }
        }
    }


    /**
     * Main-looper handler that runs counter once per second.
     */
    private val mCalHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Checks run in a fixed order and stop at the first failure: consent, card number, bank name,
     * phone, code. Each of these failures shows a toast.
     */
    fun doBindBankCard() {
        if (!cb.isChecked){
            ToastUtils.showShort("请阅读并同意《服务协议》！")
            return
        }
        if (TextUtils.isEmpty(bankCardEt.text.toString())){
            ToastUtils.showShort("请输入银行卡号！")
            return
        }
        if (TextUtils.isEmpty(bankName.text.toString())){
            ToastUtils.showShort("请输入银行名称！")
            return
        }
        if (TextUtils.isEmpty(phone.text.toString())){
            ToastUtils.showShort("请输入银行预留手机号！")
            return
        }
        if (TextUtils.isEmpty(captcha.text.toString())){
            ToastUtils.showShort("请输入验证码！")
            return
        }

        // bankCode is set only by a bank selection, so the request below can rely on it being
        // non-empty.
        if (TextUtils.isEmpty(bankCode)){
            return
        }
        //绑卡
        Biz.bindBankCard(BindBankCardRequest(
                "${userInfo?.userType}",
                tempAccountNo,
                bankCardEt.text.toString(),
                bankCode!!,
                bankName.text.toString(),
                phone.text.toString(),
                bindCardName.text.toString(),
                captcha.text.toString(),
                verificationCodeUUID
        ), this, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@BindCardActivity
                set(value) {}

            // The result body is ignored; reaching here leads straight to the pay-password check.
            override fun onResultData(t: String?) {
                doCheckIsSetPayPwd()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }


    /**
     * Runs only after a successful binding, using the same tempAccountNo.
     */
    fun doCheckIsSetPayPwd(){
        //先检查是否设置支付密码 没有做提示
        Biz.checkIsSetPayPwd(tempAccountNo, this, object : KhaosResponseSubscriber<Boolean>() {
            override var baseActivity: BaseActivity?
                get() = this@BindCardActivity
                set(value) {}

            override fun onResultData(data: Boolean?) {
                // A true result notifies the launching screen and closes this one. A false result
                // opens password setup with PREFROM carrying from. A null result does nothing, and
                // the screen stays open.
                if (data==true){
                    if (TextUtils.equals(from, "MyBankCardActivity")) {
                        //如果本次是我的银行卡还处于绑卡状态的话
                        bus.post(EventMessage(this@BindCardActivity.javaClass.simpleName, "MyBankCardActivity", "refresh"))
                    } else if (TextUtils.equals(from, "WithdrawActivity")) {
                        //如果本次是从提现开始绑卡的话
                        bus.post(EventMessage(this@BindCardActivity.javaClass.simpleName, "WithdrawActivity", "refresh"))
                    } else if (TextUtils.equals(from, "ChargeActivity")) {
                        //如果本次是从充值开始绑卡的话
                        bus.post(EventMessage(this@BindCardActivity.javaClass.simpleName, "ChargeActivity", "refresh"))
                    }
                    // Reached for any from value; when none of the three names matches, no event
                    // is posted.
                    finish()
                }else if (data == false){
                    //先设置支付密码再回到原来的页面
                    var bundle = Bundle()
                    bundle.putString(RouterConstant.PREFROM,from)
                    routers.toSecurityPswActivity(this@BindCardActivity,bundle)
                    finish()
                }
            }
        })
    }


    //发送验证码
    fun doSendMsg(){
        var mobile = phone.text.toString()
        btnSend.isEnabled = false
        btnSend.setTextColor(resources.getColor(R.color.text_grey))
        // post runs counter right away, so the first label shown is "59s".
        mCalHandler.post(counter)
        Biz.sendLoginCode(mobile, this, object : KhaosResponseSubscriber<SendVerificationCodeModel>() {
            override var baseActivity: BaseActivity?
                get() = this@BindCardActivity
                set(value) {}

            override fun onResultData(t: SendVerificationCodeModel?) {
                // The stored code identifier is sent with the later binding request.
                verificationCodeUUID = t?.code!!
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * Each run lowers number by one and reposts itself after 1000 ms until it hits zero. Starting
     * from 60, the runs show "59s" down to "1s". The 60th run, about 59 seconds after the first,
     * restores the label and colour, re-enables the button and resets number to 60.
     */
    private val counter: Runnable = object : Runnable {
        override fun run() {
            number--
            if (number == 0) {
                btnSend.text = "获取验证码"
                btnSend.isEnabled = true
                btnSend.setTextColor(resources.getColor(R.color.main_blue))
                number = 60
            } else {
                btnSend.text ="${number}s"
                mCalHandler.postDelayed(this, 1000)
            }
        }
    }



}
