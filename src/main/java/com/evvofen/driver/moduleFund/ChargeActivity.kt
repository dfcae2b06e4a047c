package com.evvofen.driver.moduleFund

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.evvofen.driver.moduleFund.model.BankCardResultVO
import com.evvofen.driver.moduleFund.model.CardPayRechargeToAccountRequest
import com.evvofen.driver.moduleFund.model.PaymentCompleteRequest
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceRequest
import com.evvofen.driver.moduleFund.model.QueryCapitalAccountResponse
import com.evvofen.driver.moduleFund.model.RechargeToAccountRequest
import com.evvofen.driver.moduleFund.model.RechargeToAccountResponse
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.NumberTextWatcher
import com.evvofen.driver.utils.RSAUtils
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.wxpay
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.wxapi.WXPayEntryActivity
import com.evvofen.driver.wxapi.model.WxpayModel
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import java.math.BigDecimal

class ChargeActivity : KhaosBaseActivity() {

    lateinit var charge100:TextView
    lateinit var charge200:TextView
    lateinit var charge300:TextView

    lateinit var et:EditText


    lateinit var cb: CheckBox
    lateinit var cb2: CheckBox



    lateinit var huaxiaRl: RelativeLayout
    lateinit var wxRl: RelativeLayout

    lateinit var btnCharge:Button

    var value:BigDecimal? = null

    var dialog: PayPassDialog? = null

    var orderString: String? = ""

    var selectedCb: CheckBox? = null

    /**
     * Bank cards from the latest account query; this list stays empty until that query returns.
     */
    var list: List<BankCardResultVO> = mutableListOf()


    override fun initView() {
        if (userInfo?.userType.equals("DRIVER")) {
            // If the model or its accountNo is null, toString() stores the text "null". An
            // unmatched userType leaves tempAccountNo as "".
            tempAccountNo = driverInfoModel?.accountNo.toString()
        } else if (userInfo?.userType.equals("CARRIER")) {
            tempAccountNo = carrierInfoModel?.accountNo.toString()
        } else if (userInfo?.userType.equals("DRIVER_CAPTAIN")) {
            tempAccountNo = carCaptainModel?.accountNo.toString()
        } else if (userInfo?.userType.equals("STATIONMASTER")) {
            tempAccountNo = queryStationInfo?.accountNo.toString()
        }
        charge100 = findViewById(R.id.tv_charge_100)
        charge200 = findViewById(R.id.tv_charge_200)
        charge300 = findViewById(R.id.tv_charge_300)

        et = findViewById(R.id.et_charge_value)
        et.addTextChangedListener(NumberTextWatcher(et,"price"))
        et.requestFocus()

        setChargeItemStatus(charge100,charge200,charge300){
            LogUtils.e(TAG,"it:"+it)
            it?.let {
                // The quick-pick amount overwrites whatever was typed into et.
                et.setText(it)
                et.clearFocus()
            }
        }


        cb = findViewById(R.id.cb)
        cb2 = findViewById(R.id.cb2)
        // cb2 starts checked so the charge button is usable before the account query returns.
        // initCbStatus then sets the real choice from the card list.
        cb2.isChecked = true
        selectedCb = cb2

        huaxiaRl = findViewById(R.id.rl_huaxia)
        wxRl = findViewById(R.id.rl_weixin)
        btnCharge = findViewById(R.id.btn_charge)

        // cb2 was checked just above, so at this point the else branch is the one taken.
        if (!cb.isChecked && !cb2.isChecked){
            btnCharge.setBackgroundResource(R.drawable.common_button_cancel_bg)
            btnCharge.isEnabled = false
        }else{
            btnCharge.setBackgroundResource(R.drawable.common_button_bg)
            btnCharge.isEnabled = true
        }



        //选择银行卡
        handleCbs(cb,cb2){
            selectedCb = it
        }


        handleRls(arrayOf(huaxiaRl,wxRl),arrayOf(cb,cb2)){
            LogUtils.e(TAG,selectedCb)
            selectedCb = it
        }


        btnCharge.OnClick {
            // Empty input or an amount equal to zero stops here. compareTo ignores scale, so
            // "0.00" also counts as zero, where BigDecimal.equals would not.
            if (TextUtils.isEmpty(et.text.toString()) || BigDecimal(et.text.toString()).compareTo(BigDecimal.ZERO) == 0){
                ToastUtils.showShort("请输入充值金额！")
                return@OnClick
            }

            when{
                selectedCb==null ->  ToastUtils.showShort("请选择充值方式！")
                // cb2 pays with a bound bank card through huaxiaPay. cb starts a wxpay order
                // through doRechareToAccount.
                selectedCb==cb2 -> huaxiaPay()
                selectedCb==cb -> doRechareToAccount()
            }
        }
    }

    /**
     * The first button keeps the password dialog open. The second also dismisses it.
     */
    val giveUpDialog: CommonDialog by lazy { CommonDialog(this@ChargeActivity,"确定放弃支付？",null,View.OnClickListener {
        giveUpDialog.dismiss()
    },View.OnClickListener {
        giveUpDialog.dismiss()
        dialog?.dismiss()
    },getString(R.string.desc_pay_goon),getString(R.string.desc_give_up)) }

    val bindDialog: CommonDialog by lazy { CommonDialog(this@ChargeActivity,"您还未绑卡，是否去绑卡？",null,object : View.OnClickListener {
        override fun onClick(v: View?) {
            bindDialog.dismiss()
            val bundle = Bundle()
            bundle.putString(RouterConstant.FROM,this.javaClass.simpleName)
            routers.toBindCardActivity(this@ChargeActivity,bundle)
        }
    },View.OnClickListener {
        bindDialog.dismiss()
    },getString(R.string.msg_button_ok), getString(R.string.btn_cancel)) }

    /**
     * The bank-card option is preferred whenever a card matching hasHuaxiaBank is bound; otherwise
     * cb is selected.
     */
    private fun initCbStatus(){
        when{
            hasHuaxiaBank() -> {
                cb2.isChecked = true
                cb.isChecked = false
                selectedCb = cb2
            }
            else -> {
                cb2.isChecked = false
                cb.isChecked = true
                selectedCb = cb
            }
        }
    }

    fun huaxiaPay(){
        when{
            // With no cards bound, the user is offered binding. With cards but none matching
            // hasHuaxiaBank, only a toast is shown.
            list.size == 0 -> bindDialog.show()
            hasHuaxiaBank() -> {
                doCheckIsSetPayPwd()
            }
            else -> {
                ToastUtils.showLong("您未绑定华夏银行卡,无法支付！")
            }
        }
    }

    fun hasHuaxiaBank():Boolean{
        LogUtils.e(TAG,list)
        for (item in list){
            // This is an exact text match; a null bankName never matches.
            if (TextUtils.equals(item.bankName,"华夏银行")){
                return true
            }
        }
        return false
    }


    fun cardPayRechargeToAccount(psw: String) {
        // tempAccountNo is a non-null String, so this block always runs. Inside run, `this` is the
        // account number, which is why the activity is reached through this@ChargeActivity.
        tempAccountNo?.run {
            // The password is put into the request only after RSAUtils.encrypt with the embedded
            // key string.
            val rsa = RSAUtils.encrypt(psw, "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ==")
            val cardPayRechargeAccountBody = CardPayRechargeToAccountRequest(safeStr(userInfo?.userType), this, BigDecimal(et.text.toString()), "nQt4RUduSdiNm4mJtJlMuw",
                    "华夏银行", rsa)
            Biz.cardPayRechargeToAccount(cardPayRechargeAccountBody,this@ChargeActivity,object :KhaosResponseSubscriber<String>(){
                override var baseActivity: BaseActivity?
                    get() = this@ChargeActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    ToastUtils.showLong("充值成功")
                    bus.post(EventMessage(this@ChargeActivity.javaClass.simpleName,"MyWalletActivity","refresh"))
                    // The refresh event is posted first, and the activity closes 1.5 s later.
                    Handler().postDelayed({
                        finish()
                    },1500)
                }
            })
        }
    }

    fun doRechareToAccount(){
        tempAccountNo?.run {
            val rechareToAccountBody = RechargeToAccountRequest(this, BigDecimal(et.text.toString()))
            Biz.rechargeToAccount(rechareToAccountBody,this@ChargeActivity,object : KhaosResponseSubscriber<RechargeToAccountResponse>(){
                override var baseActivity: BaseActivity?
                    get() = this@ChargeActivity
                    set(value) {}

                override fun onResultData(t: RechargeToAccountResponse?) {
                    t?.run {
                        val wxModel = WxpayModel(nonceStr, packageValue, partnerId, prepayId, sign, timestamp, "YOUR_WECHAT_APP_ID", orderNo)
                        // Kept for doPaymentComplete, which sends this order number once
                        // PAY_SUCCESS is received.
                        orderString = orderNo
                        WXPayEntryActivity.TAG = 1
                        wxpay(this@ChargeActivity, wxModel)
                    }
                }
            })
        }
    }


    //选择checkbox逻辑处理
    var tempAccountNo : String = ""
    /**
     * Makes the boxes behave like a radio group that can also end with none selected. Every box is
     * cleared before the clicked one is re-checked; the reverse order would uncheck the box the
     * user just picked. The button is enabled exactly when one box stays checked.
     */
    fun handleCbs(vararg cbs:CheckBox,clickCallBack:(CheckBox?)->Unit){
        cbs.forEach {
            it.setOnClickListener {view->
                LogUtils.e(TAG,(view as CheckBox).isChecked)
                if (!view.isChecked){
                    cbs.forEach {
                        it.isChecked = false
                    }
                    btnCharge.setBackgroundResource(R.drawable.common_button_cancel_bg)
                    btnCharge.isEnabled = false
                    clickCallBack(null)
                }else{
                    cbs.forEach {
                        it.isChecked = false
                    }
                    view.isChecked = true
                    btnCharge.setBackgroundResource(R.drawable.common_button_bg)
                    btnCharge.isEnabled = true

                    clickCallBack(view)
                }
            }
        }
    }

    /**
     * A row toggles only the checkbox whose direct parent is that row, and every other checkbox is
     * cleared. A checkbox nested deeper inside the row never matches.
     */
    fun handleRls(rls:Array<RelativeLayout>,arr:Array<CheckBox>,clickCallBack:(CheckBox?)->Unit){
        rls.forEach {
            it.setOnClickListener { view->
                arr.forEach {
                    if (it.parent==view){
                        if (it.isChecked){
                            it.isChecked = false
                            btnCharge.setBackgroundResource(R.drawable.common_button_cancel_bg)
                            btnCharge.isEnabled = false
                            clickCallBack(null)
                        }else{
                            it.isChecked = true
                            btnCharge.setBackgroundResource(R.drawable.common_button_bg)
                            btnCharge.isEnabled = true
                            clickCallBack(it)
                        }
                    }else{
                        it.isChecked = false
                    }
                }
            }
        }
    }




    //设置充值快选项目的点击事件
    fun setChargeItemStatus(vararg tvs:TextView,clickCallBack:(String)->Unit){
        tvs.forEach {tv->
            tv.OnClick {
                tvs.forEach { item->
                    item.isSelected = false
                    if (tv == item){
                        item.isSelected = true
                        clickCallBack(item.text.substring(0,item.text.indexOf("元")))
                    }
                }
            }
        }
    }






    override fun getData() {
        // from stays null when the intent carries no BUNDLE_CHARGE bundle.
        val bundle = intent.getBundleExtra(RouterConstant.BUNDLE_CHARGE)
        from = bundle?.getString(RouterConstant.FROM)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_charge
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = resources.getString(R.string.desc_charge)
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    override fun initData() {
        queryCapitalAccount()
    }

    override fun initInceptLayout(): View {
        return View.inflate(this,R.layout.mine_background,null)
    }





    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when(from){
            "SecurityPswActivity" ->{
                // Coming back from setting a pay password or binding a card reloads the card list
                // and the selection.
                queryCapitalAccount()
            }
            "BindCardActivity" -> {
                queryCapitalAccount()
            }
            "WXPayEntryActivity" ->{
                // From this sender, t is expected to be a String status.
                if (TextUtils.equals(t as String ,"PAY_SUCCESS")){
                    //支付成功，向后台发送post
                    doPaymentComplete()
                }else if (TextUtils.equals(t as String,"PAY_FAILURE")){
                    ToastUtils.showShort("支付失败")
                }
            }

        }
    }

    fun queryCapitalAccount(){
        val qryAccountBalanceReq = QueryAccountBalanceRequest(tempAccountNo, userInfo?.userCode.toString(), userInfo?.userType.toString())
        Biz.queryCapitalAccount(qryAccountBalanceReq,this,object :KhaosResponseSubscriber<QueryCapitalAccountResponse>(){
            override var baseActivity: BaseActivity?
                get() = this@ChargeActivity
                set(value) {}

            override fun onResultData(t: QueryCapitalAccountResponse?) {
                // A null card list keeps the previous list, but the selection is still recomputed.
                t?.bankCardResultVOs?.let {
                    list = it
                }
                initCbStatus()
            }
        })
    }

    var from: String? = ""

    fun doPaymentComplete(){
        // orderString starts as "", not null, so this line does not throw even before any order
        // exists.
        val paymentCompleteReq = PaymentCompleteRequest(tempAccountNo, orderString!!)
        Biz.paymentComplete(paymentCompleteReq,this,object :KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity?
                get() = this@ChargeActivity
                set(value) {}

            override fun onResultData(t: String?) {
                ToastUtils.showLong("充值成功")
                // The refresh event goes only to the screen named in from. Any other caller gets
                // no event.
                if (TextUtils.equals(from,"MyWalletActivity")){
                    bus.post(EventMessage(this@ChargeActivity.javaClass.simpleName,"MyWalletActivity","refresh"))
                }else if (TextUtils.equals(from,"PayActivity")){
                    bus.post(EventMessage(this@ChargeActivity.javaClass.simpleName,"PayActivity","refresh"))
                }
                Handler().postDelayed({
                    finish()
                },1000)
            }
        })
    }


    fun doCheckIsSetPayPwd(){
        Biz.checkIsSetPayPwd(tempAccountNo,this,object :KhaosResponseSubscriber<Boolean>(){
            override var baseActivity: BaseActivity?
                get() = this@ChargeActivity
                set(value) {}

            override fun onResultData(t: Boolean?) {
                // true opens password entry. false sends the user to set a pay password, and
                // onReceive reloads when that screen reports back.
                if (t!!){
                    payDialog()
                }else{
                    routers.toSecurityPswActivity(this@ChargeActivity,null)
                }
            }
        })
    }


    /**
     * Each call builds a new dialog and replaces the previous reference.
     */
    private fun payDialog(){
        dialog = PayPassDialog(this)
        dialog!!.getPayViewPass().setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {

                // The dialog is closed before the request is sent, so password entry cannot be
                // submitted twice.
                dialog!!.dismiss()
                cardPayRechargeToAccount(passContent)
            }

            // Closing password entry asks for confirmation first. Only the give-up button in
            // giveUpDialog dismisses the password dialog.
            override fun onPayClose() {
                giveUpDialog.show()
            }

            override fun onPayForget() {
                dialog!!.dismiss()
                routers.toUpdateSecurityMsgActivity(this@ChargeActivity,null)
            }
        })
    }


}
