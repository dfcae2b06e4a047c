/*
 * Runs one checkout screen for three kinds of payment, chosen by the PAYRESOURCE value read from
 * the launch bundle: a technical service fee, a distribution card purchase, and a carrier's
 * technical service fee. Two checkboxes act as a single-choice selector. The WeChat route asks the
 * server for a prepay order and hands it to wxpay. The balance route checks the account, available
 * balance and pay password, then sends an RSA-encrypted password to the matching balance endpoint.
 * Ids saved before a WeChat payment are read back in onReceive to call the completion endpoint,
 * and each success is announced to other screens over the event bus before the page closes.
 */
package com.evvofen.driver.moduleCoupon

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.work.Data
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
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
import com.evvofen.driver.moduleCoupon.model.BalancePaymendV2Response
import com.evvofen.driver.moduleCoupon.model.EquityPaymentCompleteRequest
import com.evvofen.driver.moduleCoupon.model.PurchaseCardRequest
import com.evvofen.driver.moduleCoupon.model.PurchaseCardResponse
import com.evvofen.driver.moduleFund.model.BalancePaymentRequest
import com.evvofen.driver.moduleFund.model.CardBalancePaymendRequest
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceRequest
import com.evvofen.driver.moduleFund.model.QueryAccountBalanceResponse
import com.evvofen.driver.moduleFund.model.QueryPaymentAmountResponse
import com.evvofen.driver.moduleGoods.model.CarrierBalancePayModel
import com.evvofen.driver.moduleGoods.model.CarrierPayInfoFeeModel
import com.evvofen.driver.moduleGoods.model.CarrierWxPayModel
import com.evvofen.driver.moduleGoods.model.ConfirmApplyRequest
import com.evvofen.driver.moduleGoods.model.GoodsPaymentModel
import com.evvofen.driver.moduleGoods.model.PayCompleteModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.RouterConstant.PAYRESOURCE
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.RSAUtils
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.wxpay
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.worker.LocationWorker
import com.evvofen.driver.wxapi.WXPayEntryActivity
import com.evvofen.driver.wxapi.model.WxpayModel
import com.lzj.pass.dialog.PayPassDialog
import com.lzj.pass.dialog.PayPassView
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * The four when blocks over payresource (display, balance pay, WeChat pay, completion) must keep
 * the same three branches; a null or other source falls to the empty else and does nothing.
 */
class PayActivity : KhaosBaseActivity() {

    /**
     * Account number of the current user type; empty means no account is opened, and every balance
     * action then shows toOpenDialog instead of calling the server.
     */
    var tempAccountNo:String = ""

    lateinit var balanceRl: RelativeLayout
    lateinit var wxRl: RelativeLayout

    lateinit var cb: CheckBox
    lateinit var cb2: CheckBox
    /**
     * Null means no method is chosen; it is compared by identity with cb (WeChat route) and cb2
     * (balance route) when the pay button is pressed.
     */
    var selectedCb: CheckBox? = null

    lateinit var btnPay: Button

    lateinit var title: TextView
    lateinit var pay_Money: TextView
    lateinit var balanceValueTv: TextView

    /**
     * Filled from the WeChat prepay response and read later by handlePaymentComplete for PAY_TECH.
     */
    var orderNo: String = ""

    /**
     * Comes from the launch bundle; doBalancePaymend force-unwraps its bondAmount, serviceAmount
     * and sumAmount.
     */
    var amountInfo: QueryPaymentAmountResponse? = null
    var payresource: PAYRESOURCE? = null

    var goodsId: String? = ""

    /**
     * Both equity ids are saved by doPurchaseCard before WeChat opens and sent by
     * doEquityPaymentComplete once WeChat reports success.
     */
    var userEquityId: Long = 0
    var pouUserEquityId: Long = 0

    /**
     * Zero means no card was passed, and the PAY_CARD WeChat route then does nothing.
     */
    var equityId: Long = 0

    /**
     * Zero means no card; for PAY_TECH it makes the page show sumAmount instead of payValue.
     */
    var cardId: Long = 0

    /**
     * Decides where payCompleteResult goes: "CouponPayActivity" refreshes that page, any other
     * value opens the coupon cards page.
     */
    var cardBuyFrom = ""

    var payValue = "0.00"

    var transportOrderNo = ""

    /**
     * Zero counts as insufficient in the pay-button check, whatever the amount due.
     */
    var balanceValue: BigDecimal = BigDecimal.ZERO

    /**
     * Non-null from the start, so doPaymentCompletecv always sends it; its fields are filled only
     * by doCarrierConfirmApply.
     */
    var payCompleteModel: PayCompleteModel? = PayCompleteModel()

    var payDialog: PayPassDialog? = null

    var dialog: CommonDialog? = null

    /**
     * Amount due as text, set by handleShowInfo; empty triggers an amount error toast, otherwise
     * it is parsed as a BigDecimal for the balance check.
     */
    var allPayValue = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_pay
    }

    /**
     * Both parameters are ignored; the status bar view is always hidden.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1)
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.desc_cash)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE

        // The back arrow opens the give-up dialog instead of closing the page, just as the
        // hardware back key does.
        leftImg.OnClick {
            dialog?.show()
        }

    }


    /**
     * Order matters: the account number is set first, because the pay button handler and
     * doQueryAccountBalance test it. handleShowInfo runs after the default selection so it can
     * replace it, and it needs payresource, amountInfo and payValue already read by getData.
     */
    override fun initView() {

        //初始化账户号
        if (userInfo?.userType.equals("DRIVER")){
            tempAccountNo = driverInfoModel?.accountNo?.toString() ?: ""
        }else if (userInfo?.userType.equals("CARRIER")){
            tempAccountNo = carrierInfoModel?.accountNo?.toString() ?: ""
        }else if (userInfo?.userType.equals("DRIVER_CAPTAIN")){
            tempAccountNo = carCaptainModel?.accountNo?.toString() ?: ""
        }else if (userInfo?.userType.equals("STATIONMASTER")){
            tempAccountNo = queryStationInfo?.accountNo?.toString() ?: ""
        }

        title = findViewById(R.id.tv_title)
        pay_Money = findViewById(R.id.pay_money)

        cb = findViewById(R.id.cb)
        cb2 = findViewById(R.id.cb2)

        wxRl = findViewById(R.id.rl_wx)
        balanceRl = findViewById(R.id.rl_balance)


        // WeChat is the default choice; handleShowInfo later moves it to balance for both
        // technical fee sources.
        cb.isChecked = true
        selectedCb = cb

        btnPay = findViewById(R.id.btn_pay)

        balanceValueTv = findViewById(R.id.tv4)


        // cb was just checked, so this always takes the enabled branch.
        if (cb.isChecked || cb2.isChecked) {
            btnPay.setBackgroundResource(R.drawable.common_button_bg)
            btnPay.isEnabled = true
        } else {
            btnPay.setBackgroundResource(R.drawable.common_button_cancel_bg)
            btnPay.isEnabled = false
        }


        // Both handlers log the previous selection, then store the new one (or null when cleared).
        handleCbs(arrayOf(cb, cb2)) {
            LogUtils.e(TAG, selectedCb)
            selectedCb = it
        }
        handleRls(arrayOf(balanceRl, wxRl), arrayOf(cb, cb2)) {
            LogUtils.e(TAG, selectedCb)
            selectedCb = it
        }

        // Routes by the selected box: null shows a "no method chosen" toast, cb goes to WeChat,
        // and cb2 runs the balance checks below in order: account, amount, balance, then password.
        btnPay.OnClick {
            LogUtils.e(TAG, "selectedCb:$selectedCb")
            if (selectedCb== null) {
                ToastUtils.showLong("您未选择支付方式")
            } else if (selectedCb==cb) {
                handlePayWx()
            } else if (selectedCb==cb2) {
                LogUtils.e(TAG,"allPayValue:$allPayValue")
                LogUtils.e(TAG,"balanceValue:$balanceValue")
                if (TextUtils.isEmpty(tempAccountNo)){
                    ToastUtils.showLong("您还未开户，请到我的钱包开户充值！")
                    toOpenDialog.show()
                    return@OnClick
                }

                if (TextUtils.isEmpty(allPayValue)) {
                    ToastUtils.showShort("支付金额错误！")
                } else if (BigDecimal.ZERO.compareTo(balanceValue) == 0 || BigDecimal(allPayValue).compareTo(balanceValue) > 0) {
                    ToastUtils.showShort("您的可用余额不足，请到我的钱包充值！")
                    balanceValueTv.setTextColor(this.resources.getColor(R.color.color_FFFF3750))
                    val handler = Handler()
                    handler.postDelayed({
                        val b = Bundle()
                        b.putString(RouterConstant.FROM, PayActivity::class.java.simpleName)
                        routers.toChargeActivity(this@PayActivity, b)
                    }, 1000)
                } else {
                    // Enough balance: next check that a pay password exists before asking for it.
                    doCheckIsSetPayPwd()
                }
            }
        }

        // The first button keeps the user on the page; the second closes it without paying.
        dialog = CommonDialog(this@PayActivity, "确定放弃支付？", null, View.OnClickListener {
            dialog?.dismiss()
        }, View.OnClickListener {
            dialog?.dismiss()
            finish()
        },
            resources.getString(R.string.desc_pay_goon), resources.getString(R.string.desc_give_up)
        )

        handleShowInfo()
        // Fetched after the views are bound, because the response writes into balanceValueTv.
        doQueryAccountBalance()
    }

    /**
     * Loads the available balance asynchronously and shows it rounded to two places. A response
     * without availableMoney keeps the old text and value. With no account it shows 0.00 and
     * prompts to open one. It is called again when ChargeActivity sends an event, so the balance
     * is fresh after a top-up.
     */
    fun doQueryAccountBalance() {
        if (!TextUtils.isEmpty(tempAccountNo)) {
            // Reads the same cached user object through its full name.
            val userInfo = com.evvofen.driver.cache.userInfo
            val queryAccountBalanceRequest = QueryAccountBalanceRequest(tempAccountNo, userInfo?.userCode, userInfo?.userType)
            Biz.queryAccountBalance(queryAccountBalanceRequest, this, object : KhaosResponseSubscriber<QueryAccountBalanceResponse>() {
                override var baseActivity: BaseActivity?
                    get() = this@PayActivity
                    set(value) {}

                override fun onResultData(t: QueryAccountBalanceResponse?) {
                    t?.let {
                        t.availableMoney?.let {
                            balanceValueTv.text = "可用余额" + BigDecimalUtil.round2(it.toString()) + "元 "
                            balanceValue = it
                        }
                    }
                }
            })
        } else {
            balanceValueTv.text = "可用余额0.00元 "
            balanceValue = BigDecimal("0.00")
            toOpenDialog.show()
        }
    }

    /**
     * Makes the boxes single-choice. Android toggles a CheckBox before calling its click listener,
     * so isChecked here is the new state. Clearing the only checked box leaves none selected and
     * disables pay. Checking one clears the rest, re-checks it and enables pay.
     */
    fun handleCbs(cbs: Array<CheckBox>, clickCallBack: (CheckBox?) -> Unit) {
        cbs.forEach {
            it.setOnClickListener {
                val cb = it as CheckBox
                LogUtils.e(TAG, cb.isChecked)
                if (!cb.isChecked) {
                    cbs.forEach {
                        it.isChecked = false
                    }
                    btnPay.setBackgroundResource(R.drawable.common_button_cancel_bg)
                    btnPay.isEnabled = false
                    clickCallBack(null)
                } else {
                    cbs.forEach {
                        it.isChecked = false
                    }
                    cb.isChecked = true
                    btnPay.setBackgroundResource(R.drawable.common_button_bg)
                    btnPay.isEnabled = true
                    clickCallBack(cb)
                }
            }
        }

    }

    /**
     * Makes a whole row clickable. The checkbox whose direct parent is the clicked row is toggled;
     * every other box is unchecked. Matching is by parent, so the two arrays need not be in
     * matching order.
     */
    fun handleRls(rls: Array<RelativeLayout>, arr: Array<CheckBox>, clickCallBack: (CheckBox?) -> Unit) {
        rls.forEach {
            it.setOnClickListener { rl ->
                arr.forEach {
                    if (it.parent == rl) {
                        if (it.isChecked) {
                            it.isChecked = false
                            btnPay.setBackgroundResource(R.drawable.common_button_cancel_bg)
                            btnPay.isEnabled = false
                            clickCallBack(null)
                        } else {
                            it.isChecked = true
                            btnPay.setBackgroundResource(R.drawable.common_button_bg)
                            btnPay.isEnabled = true
                            clickCallBack(it)
                        }
                    } else {
                        it.isChecked = false
                    }
                }
            }
        }
    }


    /**
     * Sets the amount, title and default method for each source. Example for PAY_TECH: with cardId
     * 0, unit "￥" and sumAmount 50 it shows "￥50"; with a card it shows payValue instead. Only
     * PAY_TECH hides the WeChat row. These direct isChecked writes do not touch btnPay, which
     * stays enabled from initView.
     */
    fun handleShowInfo() {
        when (payresource) {
            PAYRESOURCE.PAY_TECH -> {
                amountInfo?.let {
                    if (cardId == 0.toLong()) {
                        pay_Money.text = it.unit + it.sumAmount
                        allPayValue = it.sumAmount.toString()
                    } else {
                        pay_Money.text = it.unit + payValue
                        allPayValue = payValue
                    }

                }
                title.text = "技术服务费订单"
                wxRl.visibility = View.GONE
                cb.isChecked = false
                cb2.isChecked = true
                selectedCb = cb2
            }
            PAYRESOURCE.PAY_CARD -> {
                pay_Money.text = "￥" + payValue
                allPayValue = payValue
                title.text = "购买配货卡"
                wxRl.visibility = View.VISIBLE
                cb.isChecked = true
                cb2.isChecked = false
                selectedCb = cb
            }
            PAYRESOURCE.PAY_CARRIER_TECH -> {
                pay_Money.text = "￥" + payValue + " 元"
                allPayValue = payValue
                title.text = "技术服务费订单"
                cb.isChecked = false
                cb2.isChecked = true
                selectedCb = cb2
            }
            else -> {
            }
        }
    }

    /**
     * Gets the password typed in the pay dialog and forwards it to the balance endpoint for the
     * current source.
     */
    fun handlePayBalance(pwd: String) {
        when (payresource) {
            PAYRESOURCE.PAY_TECH -> {
                doBalancePaymend(pwd)
            }
            PAYRESOURCE.PAY_CARD -> {
                doCardBalancePaymend(pwd)
            }
            PAYRESOURCE.PAY_CARRIER_TECH -> {
                carrierBalancePay(pwd)
            }
            else -> {
            }
        }
    }

    /**
     * Starts the WeChat route for the current source; a null goodsId or an equityId of 0 means
     * nothing is sent.
     */
    fun handlePayWx() {
        when (payresource) {
            PAYRESOURCE.PAY_TECH -> {
                goodsId?.let { doConfirmApply(it, cardId) }

            }
            PAYRESOURCE.PAY_CARD -> {
                if (equityId != 0.toLong()) {
                    doPurchaseCard(equityId)
                }
            }
            PAYRESOURCE.PAY_CARRIER_TECH -> {
                goodsId?.let { doCarrierConfirmApply(it) }
            }
            else -> {
            }
        }
    }


    /**
     * 提交技术服务费支付
     */
    fun doBalancePaymend(pwd: String) {
        // The password is RSA-encrypted with the embedded public key before sending. goodsId must
        // be numeric and the three amount fields non-null, or building the request throws.
        if (!TextUtils.isEmpty(tempAccountNo)){
            //加密支付密码
            val encryptPassword = RSAUtils.encrypt(pwd, "MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")
            val balancePaymentRequest = BalancePaymentRequest(safeStr(userInfo?.userType), tempAccountNo, amountInfo?.bondAmount!!, cardId, goodsId!!.toLong(), encryptPassword, amountInfo?.serviceAmount!!, amountInfo?.sumAmount!!)
            Biz.balancePaymendV3(balancePaymentRequest, this, object : KhaosResponseSubscriber<BalancePaymendV2Response>() {
                override var baseActivity: BaseActivity?
                    get() = this@PayActivity
                    set(value) {}

                // A non-null response also starts a periodic LocationWorker with the order's id,
                // number and the user code. The events, toast and finish happen even when the
                // response is null.
                override fun onResultData(t: BalancePaymendV2Response?) {
                    if (null != t) {
                        val data = Data.Builder().putLong("orderId", t.orderId).putString("orderNo", t.orderNo).putString("userCode",userInfo?.userCode)
                            .build()
                        // 60000 ms is below WorkManager's 15-minute (900000 ms) minimum, so the
                        // work spec interval and flex are then overwritten with 60000 ms, and the
                        // worker runs every 60 seconds.
                        val seconds = 60000L
                        // The tag is the order number, so this work can later be addressed through
                        // that number.
                        val periodicWorkRequest = PeriodicWorkRequest.Builder(LocationWorker::class.java, seconds, TimeUnit.MILLISECONDS)
                            .setInputData(data)
                            .addTag(t.orderNo)
                            .build()
                        // below the 15-minute minimum of WorkManager the interval is written to the work spec directly
                        if (seconds < 900000L) {
                            periodicWorkRequest.workSpec.intervalDuration = seconds
                            periodicWorkRequest.workSpec.flexDuration = seconds
                        }
                        // enqueue is not unique work, so each successful payment adds a separate
                        // periodic request.
                        WorkManager.getInstance(applicationContext).enqueue(periodicWorkRequest)
                    }

                    bus.post(EventMessage(PayActivity::class.java.simpleName, "OrderFragment", PAYRESOURCE.PAY_TECH))
                    bus.post(EventMessage(PayActivity::class.java.simpleName, "GoodsFragment", PAYRESOURCE.PAY_TECH))
                    bus.post(EventMessage(PayActivity::class.java.simpleName, "GoodsDetailActivity", PAYRESOURCE.PAY_TECH))
                    bus.post(EventMessage(PayActivity::class.java.simpleName, "CouponPayActivity", PAYRESOURCE.PAY_TECH))
                    ToastUtils.showLong("支付成功")
                    finish()
                }
            })
        }else{
            toOpenDialog.show()
        }

    }

    /**
     * 提交配货卡费支付
     */
    fun doCardBalancePaymend(pwd: String) {
        // Same encryption as the fee payment; userInfo and its userCode must be non-null. The
        // response body is ignored, and any result leads to payCompleteResult.
        if (!TextUtils.isEmpty(tempAccountNo)){
            //加密支付密码
            val encryptPassword = RSAUtils.encrypt(pwd, "MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")
            val cardBalancePaymendRequest = CardBalancePaymendRequest(tempAccountNo, equityId, encryptPassword, userInfo!!.userCode!!)
            Biz.balancePaymend(cardBalancePaymendRequest, this, object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@PayActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    payCompleteResult()
                }
            })
        }else{
            toOpenDialog.show()
        }
    }

    /**
     * Without the bundle every field keeps its default. Missing keys give 0 for the ids, "" for
     * cardBuyFrom and transportOrderNo, and "0.00" for payValue, while goodsId may become null.
     */
    override fun getData() {
        val b = intent?.getBundleExtra(RouterConstant.BUNDLE_PAY)
        b?.let {
            this.goodsId = it.getString(RouterConstant.GOODS_ID)
            this.amountInfo = it.getSerializable(RouterConstant.PAY_INFO) as QueryPaymentAmountResponse?
            this.payresource = it.getSerializable(RouterConstant.PAY_SOURCE) as PAYRESOURCE?

            this.equityId = it.getLong(RouterConstant.EQUITY_ID, 0)

            this.cardId = it.getLong(RouterConstant.CARD_ID, 0)

            this.cardBuyFrom = it.getString(RouterConstant.CARDS_BUY_FROM, "")

            this.transportOrderNo = it.getString("transportOrderNo", "")

            this.payValue = it.getString(RouterConstant.PAY_VALUE, "0.00")

        }
        LogUtils.e(TAG, "equityId:$equityId")
        LogUtils.e(TAG, "cardBuyFrom:$cardBuyFrom")

    }

    override fun initData() {
        // Sets the shared static TAG on WXPayEntryActivity to 0; each WeChat launch below sets it
        // to 0 again just before calling wxpay.
        WXPayEntryActivity.TAG = 0
    }


    /**
     * 确认去支付
     */
    fun doConfirmApply(goodsId: String, cardId: Long) {
        // The stored token is read with "" as the fallback. If branchAmount is zero or less,
        // nothing remains for WeChat, so the order is completed at once. Example: branchAmount
        // 0.00 calls doPaymentComplete directly. Otherwise the order number is kept for completion
        // after WeChat reports success.
        val confirmApplyRequest = ConfirmApplyRequest(goodsId, SpStoreUtil.getString("token", "")!!, cardId)
        Biz.confirmApply(confirmApplyRequest, this, object : KhaosResponseSubscriber<GoodsPaymentModel>() {
            override var baseActivity: BaseActivity?
                get() = this@PayActivity
                set(value) {}

            override fun onResultData(t: GoodsPaymentModel?) {
                t?.let {
                    val cardIdT = cardId
                    if (it.branchAmount <= BigDecimal.ZERO) {
                        doPaymentComplete(it.orderNo, cardIdT)
                    } else {
                        //微信支付
                        val wxModel = WxpayModel(it.nonceStr, it.packageValue, it.partnerId, it.prepayId, it.sign, it.timestamp, "YOUR_WECHAT_APP_ID", it.orderNo)
                        this@PayActivity.orderNo = it.orderNo
                        WXPayEntryActivity.TAG = 0
                        wxpay(this@PayActivity, wxModel)
                    }

                }
            }
        })
    }

    /**
     * Id is parsed as a Long here and goodsId as an Int below, so both must be numeric and the Int
     * must fit in that range. payCompleteModel is filled before WeChat opens because
     * doPaymentCompletecv sends it once WeChat reports success.
     */
    fun doCarrierConfirmApply(Id: String) {
        val confirmApplyRequest = CarrierPayInfoFeeModel(tempAccountNo, Id.toLong(), transportOrderNo,userInfo?.userType.toString())
        Biz.carrierRechargeToAccount(confirmApplyRequest, this, object : KhaosResponseSubscriber<CarrierWxPayModel>() {
            override var baseActivity: BaseActivity?
                get() = this@PayActivity
                set(value) {}

            override fun onResultData(t: CarrierWxPayModel?) {
                t?.let {
                    //微信支付
                    val wxModel = WxpayModel(it.nonceStr, it.packageValue, it.partnerId, it.prepayId, it.sign, it.timestamp, "YOUR_WECHAT_APP_ID", it.orderNo)
                    payCompleteModel?.accountNo = tempAccountNo
                    payCompleteModel?.orderNo = it.orderNo
                    payCompleteModel?.transportOrderNo = transportOrderNo
                    payCompleteModel?.transportId = goodsId!!.toInt()
                    payCompleteModel?.userType = userInfo?.userType.toString()
                    this@PayActivity.orderNo = it.orderNo
                    WXPayEntryActivity.TAG = 0
                    wxpay(this@PayActivity, wxModel)
                }
            }
        })
    }


    /**
     * There is no account check here because the only caller path already passed the checks in the
     * pay button handler and doCheckIsSetPayPwd. goodsId must be a non-null numeric Int.
     */
    fun carrierBalancePay(pwd: String) {
        //加密支付密码
        val encryptPassword = RSAUtils.encrypt(pwd, "MFwwDQDGIkNSinxZYQGBKQNEOsKfBGLMRFN089e6AcVAXv7GgLwlZ6iAESjD0sJR0aYs35VcSQK3YCgLaXgl2OpBPjPF7OWEBSiMbrG9zSrGbvBgrXunYqoMLgZJYW==")
        val payModel = CarrierBalancePayModel(tempAccountNo, encryptPassword, goodsId!!.toInt(), transportOrderNo,userInfo?.userType.toString())
        Biz.carrierBalancePay(payModel, this, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@PayActivity
                set(value) {}

            override fun onResultData(t: String?) {
                bus.post(EventMessage(PayActivity::class.java.simpleName, "CouponPayActivity", PAYRESOURCE.PAY_CARRIER_TECH))
                bus.post(EventMessage(PayActivity::class.java.simpleName, "PayCarrierInfoFeeActivity", PAYRESOURCE.PAY_CARRIER_TECH))
                bus.post(EventMessage(PayActivity::class.java.simpleName, "OrderStatusListFragment", PAYRESOURCE.PAY_TECH))
                bus.post(EventMessage(PayActivity::class.java.simpleName, "WaybillListFragment", PAYRESOURCE.PAY_TECH))
                ToastUtils.showLong("支付成功")
                finish()
            }

            // The failure toast is added after the subscriber's own error handling; the page stays
            // open.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("支付失败")
            }
        })
    }

    /**
     * 购买卡
     */
    fun doPurchaseCard(equityId: Long) {
        // The user code must be non-null. The returned userEquityBatchNo takes the order number
        // slot of the WeChat model, and both equity ids are saved for doEquityPaymentComplete.
        val confirmApplyRequest = PurchaseCardRequest(equityId, SpStoreUtil.getString("token", "")!!, userInfo!!.userCode!!)
        Biz.purchaseCard(confirmApplyRequest, this, object : KhaosResponseSubscriber<PurchaseCardResponse>() {
            override var baseActivity: BaseActivity?
                get() = this@PayActivity
                set(value) {}

            override fun onResultData(t: PurchaseCardResponse?) {
                t?.let {
                    //微信支付
                    val wxModel = WxpayModel(it.nonceStr, it.packageValue, it.partnerId, it.prepayId, it.sign, it.timestamp, "YOUR_WECHAT_APP_ID", it.userEquityBatchNo)
                    this@PayActivity.pouUserEquityId = it.userPouEquityId
                    this@PayActivity.userEquityId = it.userEquityId
                    WXPayEntryActivity.TAG = 0
                    wxpay(this@PayActivity, wxModel)
                }
            }
        })
    }

    /**
     * t is cast to String for WeChat results, so that sender must post a String. "PAY_SUCCESS"
     * runs the completion for the current source, "PAY_FAILURE" does nothing, and an event from
     * "ChargeActivity" reloads the balance.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        //微信支付
        if (from == WXPayEntryActivity::class.java.simpleName) {
            if (TextUtils.equals(t as String, "PAY_SUCCESS")) {
                handlePaymentComplete()
            } else if (TextUtils.equals(t as String, "PAY_FAILURE")) {
            }
        }else if (from == "ChargeActivity"){
            doQueryAccountBalance()
        }

    }

    /**
     * Works only with values saved before WeChat was launched: orderNo for PAY_TECH, the two
     * equity ids for PAY_CARD, and payCompleteModel for PAY_CARRIER_TECH.
     */
    fun handlePaymentComplete() {
        when (payresource) {
            PAYRESOURCE.PAY_TECH -> {
                doPaymentComplete(orderNo, cardId)
            }
            PAYRESOURCE.PAY_CARD -> {
                doEquityPaymentComplete(pouUserEquityId, userEquityId)
            }
            PAYRESOURCE.PAY_CARRIER_TECH -> {
                doPaymentCompletecv()
            }
            else -> {
            }
        }
    }


    /**
     * 缴纳技术服务费，支付完成接口
     */
    fun doPaymentComplete(orderNo: String, cardId: Long) {
        // Reached from WeChat success and from doConfirmApply when nothing remains to pay, so both
        // paths send the same events and close the page.
        Biz.paymentComplete(orderNo, cardId, this, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@PayActivity
                set(value) {}

            override fun onResultData(t: String?) {
                bus.post(EventMessage(PayActivity::class.java.simpleName, "OrderFragment", PAYRESOURCE.PAY_TECH))
                bus.post(EventMessage(PayActivity::class.java.simpleName, "GoodsFragment", PAYRESOURCE.PAY_TECH))
                bus.post(EventMessage(PayActivity::class.java.simpleName, "CouponPayActivity", PAYRESOURCE.PAY_TECH))
                bus.post(EventMessage(PayActivity::class.java.simpleName, "GoodsDetailActivity", PAYRESOURCE.PAY_TECH))
                ToastUtils.showLong("支付成功")
                finish()
            }
        })
    }

    /**
     * 承运方支付技术服务费，支付完成接口
     */
    fun doPaymentCompletecv() {
        // Sends whatever doCarrierConfirmApply stored; if that response never arrived, the model
        // still has its default fields.
        payCompleteModel?.let {
            Biz.carrierPayComplete(it, this, object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@PayActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    bus.post(EventMessage(PayActivity::class.java.simpleName, "CouponPayActivity", PAYRESOURCE.PAY_CARRIER_TECH))
                    bus.post(EventMessage(PayActivity::class.java.simpleName, "PayCarrierInfoFeeActivity", PAYRESOURCE.PAY_CARRIER_TECH))
                    bus.post(EventMessage(PayActivity::class.java.simpleName, "OrderStatusListFragment", PAYRESOURCE.PAY_TECH))
                    bus.post(EventMessage(PayActivity::class.java.simpleName, "WaybillListFragment", PAYRESOURCE.PAY_TECH))
                    ToastUtils.showLong("支付成功")
                    finish()
                }
            })
        }
    }

    /**
     * 购买配货卡，支付成功需要走支付完成接口
     */
    fun doEquityPaymentComplete(pouUserEquityId: Long, userEquityId: Long) {
        // A distribution card bought through WeChat is confirmed here and then shares
        // payCompleteResult with the balance route.
        val equityPaymentCompleteRequest = EquityPaymentCompleteRequest(pouUserEquityId, userEquityId)
        Biz.equityPaymentComplete(equityPaymentCompleteRequest, this, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@PayActivity
                set(value) {}

            override fun onResultData(t: String?) {
                payCompleteResult()
            }
        })
    }

    /**
     * Tells the goods, mine and card-buying screens about the purchase, then waits 1500 ms before
     * closing. Example: with cardBuyFrom "CouponPayActivity" it asks that page to refresh; any
     * other value opens the coupon cards page.
     */
    fun payCompleteResult() {
        bus.post(EventMessage(PayActivity::class.java.simpleName, "GoodsFragment", PAYRESOURCE.PAY_CARD))
        bus.post(EventMessage(PayActivity::class.java.simpleName, "MineFragment", PAYRESOURCE.PAY_CARD))
        bus.post(EventMessage(PayActivity::class.java.simpleName, "CardsBuyActivity", "finish"))
        ToastUtils.showLong("支付成功")
        if (TextUtils.equals(cardBuyFrom, "CouponPayActivity")) {
            Handler().postDelayed({
                finish()
                bus.post(EventMessage(PayActivity::class.java.simpleName, "CouponPayActivity", "refresh"))
            }, 1500)
        } else {
            Handler().postDelayed({
                finish()
                routers.toCouponCardsActivity(this@PayActivity, null)
            }, 1500)
        }
    }

    /**
     * Back opens the give-up dialog instead of closing the page; other keys get default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            dialog?.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 判斷是否设置支付密码
     */
    fun doCheckIsSetPayPwd() {
        // A true result opens the pay password dialog, false sends the user to set a password, and
        // a null result does nothing.
        if (!TextUtils.isEmpty(tempAccountNo)){
            Biz.checkIsSetPayPwd(tempAccountNo,this,object :KhaosResponseSubscriber<Boolean>(){
                override var baseActivity: BaseActivity?
                    get() = this@PayActivity
                    set(value) {}

                override fun onResultData(t: Boolean?) {
                    t?.let {
                        if (it){
                            payDialog()
                        }else{
                            routers.toSecurityPswActivity(this@PayActivity, null)
                        }
                    }
                }
            })
        }else{
            toOpenDialog.show()
        }

    }

    /**
     * A new dialog is built on each call. Finishing the entry dismisses it and passes the plain
     * entered password to handlePayBalance, which encrypts it; "forget" opens the security info
     * update page.
     */
    private fun payDialog() {
        payDialog = PayPassDialog(this)
        payDialog!!.getPayViewPass().setPayClickListener(object : PayPassView.OnPayClickListener {
            override fun onPassFinish(passContent: String) {
                payDialog!!.dismiss()
                handlePayBalance(passContent)
            }

            override fun onPayClose() {
                payDialog!!.dismiss()
            }

            override fun onPayForget() {
                payDialog!!.dismiss()
                routers.toUpdateSecurityMsgActivity(this@PayActivity, null)
            }
        })
    }

    /**
     * Built on first use, so it is created only when an account is actually missing. Its confirm
     * button opens real-name authentication with FROM set to this class name.
     */
    val toOpenDialog: CommonDialog by lazy {
        CommonDialog(this,
                resources.getString(R.string.to_open_account_message),
                null,
                View.OnClickListener {
                    val b = Bundle()
                    b.putString(RouterConstant.FROM, PayActivity::class.java.simpleName)
                    routers.toRealNameAuthActivity(this@PayActivity, b)
                    toOpenDialog.dismiss()
                },
                View.OnClickListener {
                    toOpenDialog.dismiss()
                },
                resources.getString(R.string.to_go_now),
                resources.getString(R.string.wait_to_go))
    }


}
