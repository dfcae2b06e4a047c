/*
 * Shows the technical service fee for one goods item and lets the driver apply a coupon before
 * paying. initData loads the amount breakdown; on success it fills the labels, sets resyltStr to
 * the full sum, then loads unexpired coupons and applies the first one through judgePayment.
 * judgePayment and the coupon dialog keep cardId and resyltStr in step, and the pay button reads
 * both. A result of exactly "0.00" is paid at once through doBalancePaymend, and any other amount
 * goes to the payment screen. Events from PayActivity or RealNameAuthActivity make the screen
 * close or reload.
 */
package com.evvofen.driver.moduleCoupon

import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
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
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleCoupon.model.BalancePaymendV2Response
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoRecord
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoRequest
import com.evvofen.driver.moduleCoupon.model.UserEquityInfoResponse
import com.evvofen.driver.moduleFund.model.BalancePaymentRequest
import com.evvofen.driver.moduleFund.model.QueryPaymentAmountRequest
import com.evvofen.driver.moduleFund.model.QueryPaymentAmountResponse
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.RSAUtils
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.setFonts
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.CouponSelectedDialog
import com.evvofen.driver.worker.LocationWorker
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/**
 * 技术服务费支付，可选择优惠券抵扣
 */
class CouponPayActivity : KhaosBaseActivity() {
    /**
     * Read from the intent bundle in getData; while it is null, initData loads nothing and the pay
     * button does nothing.
     */
    var goodsId: String? = ""
    /**
     * Amount breakdown from the last successful query; judgePayment and doBalancePaymend
     * dereference it with !!, so it must be loaded before either runs.
     */
    var amountInfo: QueryPaymentAmountResponse? = null
    var amount: BigDecimal = BigDecimal("0")
    var orderNo = ""
    /**
     * Id of the coupon currently applied; 0L means no coupon, and this value is sent with both the
     * balance payment and the payment-screen bundle.
     */
    var cardId = 0L
    var couponSelectedDialog: CouponSelectedDialog? = null
    /**
     * Unexpired coupons shown in the selection dialog, refilled by doQueryUserEquityInfo.
     */
    var couponInfoList = mutableListOf<UserEquityInfoRecord>()

    /**
     * Set when the amount query fails and cleared on its success; while true the pay button only
     * shows an error toast.
     */
    var isQueryError = false

    lateinit var tv1: TextView
    lateinit var cb: CheckBox
    lateinit var tip: TextView
    lateinit var pay: Button
    lateinit var techValue: TextView
    lateinit var freight: TextView
    lateinit var discountsValue: TextView
    lateinit var rlOpen: RelativeLayout
    lateinit var btnOpen: Button
    lateinit var cardSelected: TextView
    lateinit var rlDiscount: RelativeLayout
    lateinit var depositValue: TextView
    var allPayValue: String? = ""
    /**
     * Amount still to pay, as a string with two decimals or the raw sumAmount text; the exact
     * value "0.00" makes the pay button settle the fee by balance payment instead of opening the
     * payment screen.
     */
    var resyltStr = ""
    lateinit var freightallowanceTv: TextView
    lateinit var faTv: TextView

    override fun initView() {
        tv1 = findViewById(R.id.tv1)
        cb = findViewById(R.id.cb)
        tip = findViewById(R.id.tvTip)
        pay = findViewById(R.id.btn_pay)
        techValue = findViewById(R.id.tv_tech_value)
        freight = findViewById(R.id.tv_freight)
        discountsValue = findViewById(R.id.tv_discounts_cards_value)
        rlOpen = findViewById(R.id.rl_open)
        btnOpen = rlOpen.findViewById(R.id.btn_open)
        cardSelected = findViewById(R.id.tv_coupon_selected)
        rlDiscount = findViewById(R.id.rl_discounts_card)
        depositValue = findViewById(R.id.tv_deposit_value)
        freightallowanceTv = findViewById(R.id.tv_freightallowance)
        faTv = findViewById(R.id.tv_fa)
        // Applies a bundled font to the heading text view only.
        setFonts(this, "fonts/RuiZiZhenYanTiMianFeiShangYong-2.ttf", tv1)
        // Builds the agreement line: plain text followed by a clickable, un-underlined blue title
        // that opens the bundled agreement page in the web activity.
        SpanUtils.with(tip)
            .append("我已阅读并同意")
            .append("《技术服务协议》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(p0: View) {
                    val bundle = Bundle()
                    bundle.putString(
                        RouterConstant.WEB_URL,
                        "file:///android_asset/technical_service_agreement.html"
                    )
                    bundle.putString(
                        RouterConstant.WEB_TITLE,
                        "技术服务协议"
                    )
                    routers.toWebActivity(this@CouponPayActivity, bundle)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_blue)
                    ds.isUnderlineText = false
                }
            })
            .create()
        // Tapping the agreement text toggles the checkbox and sets the button state here; the
        // checkbox listener below reacts to the same change.
        tip.OnClick {
            if (cb.isChecked) {
                cb.isChecked = false
                pay.setBackgroundResource(R.drawable.common_button_cancel_bg)
                pay.isEnabled = false
            } else {
                cb.isChecked = true
                pay.setBackgroundResource(R.drawable.common_button_bg)
                pay.isEnabled = true
            }
        }
        // Set before the listener is attached, so this initial tick does not run the listener.
        cb.isChecked = true
        cb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                pay.setBackgroundResource(R.drawable.common_button_bg)
                pay.isEnabled = true
            } else {
                pay.setBackgroundResource(R.drawable.common_button_cancel_bg)
                pay.isEnabled = false
            }
        }
        // Pay needs the agreement ticked and a successful amount query. A zero result is settled
        // directly; otherwise the goods id, coupon id, breakdown and final amount go to the
        // payment screen.
        pay.OnClick {
            if (cb.isChecked) {
                if (!isQueryError) {
                    if (TextUtils.equals(resyltStr, "0.00")) {
                        doBalancePaymend()
                    } else {
                        val bundle = Bundle()
                        val id = goodsId ?: return@OnClick
                        bundle.putString(RouterConstant.GOODS_ID, id)
                        bundle.putLong(RouterConstant.CARD_ID, cardId)
                        bundle.putSerializable(RouterConstant.PAY_INFO, amountInfo)
                        bundle.putSerializable(
                            RouterConstant.PAY_SOURCE,
                            RouterConstant.PAYRESOURCE.PAY_TECH
                        )
                        bundle.putString(RouterConstant.PAY_VALUE, resyltStr)
                        routers.toPayActivity(
                            this@CouponPayActivity,
                            bundle
                        )
                    }
                } else {
                    ToastUtils.showLong("获取支付信息错误，无法支付！")
                }
            } else {
                ToastUtils.showLong("您未同意《技术服务协议》，无法支付！")
            }
        }
        // A new dialog is built on each tap with the current list and selected id. Picking a
        // coupon reprices through judgePayment; picking none clears cardId and restores the full
        // sum.
        rlDiscount.OnClick {
            couponSelectedDialog =
                CouponSelectedDialog(this@CouponPayActivity, couponInfoList, cardId) { v, record ->
                    couponSelectedDialog?.dismiss()
                    LogUtils.e(TAG, record)
                    if (record != null) {
                        cardId = record.id
                        judgePayment(record)
                    } else {
                        //不使用优惠券
                        cardId = 0L
                        discountsValue.visibility = View.GONE
                        cardSelected.visibility = View.GONE
                        resyltStr = amountInfo?.sumAmount.toString()
                        pay.setText("支付${amountInfo?.sumAmount}元")
                    }
                }
            couponSelectedDialog?.show()
            // Runs after show() so the window exists when its gravity, animation and size are set.
            setDialog(couponSelectedDialog)
        }
        // Opens the card purchase screen and passes this activity's class name as the origin.
        btnOpen.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.CARDS_BUY_FROM, this::class.java.simpleName)
            routers.toCardsBuy(this@CouponPayActivity, bundle)
        }
    }

    /**
     * Reprices the fee for one coupon. A recognised type whose usageCondition is met by sumAmount
     * updates the discount label and resyltStr and returns early. An unknown type, or an unmet
     * condition, falls through to the reset at the end, which drops the coupon and charges the
     * full sum.
     */
    fun judgePayment(userEquityInfoRecord: UserEquityInfoRecord) {
        discountsValue.visibility = View.VISIBLE
        cardSelected.visibility = View.VISIBLE
        discountsValue.setTextColor(resources.getColor(R.color.color_FFF2323B))
        when {
            //抵扣金额
            TextUtils.equals("DEDUCT", userEquityInfoRecord.equityTypeCode) -> {
                // Fixed deduction from the whole sum, e.g. sumAmount 50, usageValue 10 gives
                // "40.00"; usageValue 60 would go below zero, so the result is clamped to "0.00".
                if (amountInfo?.sumAmount?.compareTo(userEquityInfoRecord.usageCondition)!! >= 0) {
                    discountsValue.text =
                        "-${amountInfo?.unit}${BigDecimalUtil.round2(userEquityInfoRecord.usageValue.toString())}"
                    val result = amountInfo?.sumAmount?.subtract(userEquityInfoRecord.usageValue)
                    resyltStr = if (result?.compareTo(BigDecimal.ZERO)!! > 0) {
                        BigDecimalUtil.round2(result.toString())
                    } else {
                        "0.00"
                    }
                    pay.setText("支付${resyltStr}元")
                    return
                }
            }
            //折扣比例
            TextUtils.equals(
                "DISCOUNT",
                userEquityInfoRecord.equityTypeCode
            ) -> {
                if (amountInfo?.sumAmount?.compareTo(userEquityInfoRecord.usageCondition)!! >= 0) {
                    // usageValue is treated as tenths of the service fee to keep. With
                    // serviceAmount 100 and usageValue 8 the saving is 100 - 100*8/10 = 20, so a
                    // sumAmount of 150 becomes "130.00".
                    val minusBond = amountInfo?.serviceAmount?.subtract(
                        amountInfo?.serviceAmount?.multiply(
                            userEquityInfoRecord.usageValue
                        )?.divide(BigDecimal.TEN)!!
                    )
                    discountsValue.text = "-${BigDecimalUtil.round2(minusBond.toString())}"
                    val result = amountInfo?.sumAmount?.subtract(minusBond!!)
                    resyltStr = if (result?.compareTo(BigDecimal.ZERO)!! > 0) {
                        BigDecimalUtil.round2(result.toString())
                    } else {
                        "0.00"
                    }
                    pay.setText("支付${resyltStr}元")
                    return
                }
            }
            //免费
            TextUtils.equals("FREE", userEquityInfoRecord.equityTypeCode) -> {
                // The whole service fee is waived, so only the bond is left to pay; a zero bond
                // yields "0.00", which the pay button settles by balance payment.
                if (amountInfo?.sumAmount?.compareTo(userEquityInfoRecord.usageCondition)!! >= 0) {
                    discountsValue.text = "-${amountInfo?.unit}${amountInfo?.serviceAmount!!}"
                    if (BigDecimal.ZERO.compareTo(amountInfo?.bondAmount) == 0) {
                        resyltStr = "0.00"
                        pay.setText("支付0.00元")
                    } else {
                        resyltStr = amountInfo?.bondAmount.toString()
                        pay.setText("支付${amountInfo?.bondAmount}元")
                    }
                    return
                }
            }
        }
        // Reached only when no branch returned: the coupon is dropped and the full sum applies.
        cardId = 0L
        discountsValue.visibility = View.GONE
        cardSelected.visibility = View.GONE
        resyltStr = amountInfo?.sumAmount.toString()
        pay.setText("支付${amountInfo?.sumAmount}元")
    }
    override fun getData() {
        // Supplies the goods id that initData and the pay button rely on.
        goodsId = intent?.getBundleExtra(RouterConstant.BUNDLE_COUPON)?.getString(RouterConstant.GOODS_ID)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon
    }

    /**
     * Hides the status bar view and switches the status bar to light mode, whatever arguments are
     * passed.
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
        txtTitle.text = getString(R.string.title_pay)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
        // Without a goods id nothing is loaded, so isQueryError stays false and amountInfo stays
        // null.
        val id = goodsId ?: return
        doQueryPaymentAmount(id)
    }

    /**
     * Needs an opened account number; without one it shows the account-opening dialog instead.
     * goodsId.toLong() throws NumberFormatException for non-numeric ids.
     */
    fun doQueryPaymentAmount(goodsId: String) {
        if (!TextUtils.isEmpty(driverInfoModel?.accountNo)) {
            driverInfoModel?.accountNo?.let {
                val request = QueryPaymentAmountRequest(
                    safeStr(userInfo?.userType),
                    it,
                    goodsId.toLong()
                )
                Biz.queryPaymentAmountV3(
                    request,
                    this@CouponPayActivity,
                    object : KhaosResponseSubscriber<QueryPaymentAmountResponse>() {

                        override var baseActivity: BaseActivity?
                            get() = this@CouponPayActivity
                            set(value) {}

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // Blocks payment until a later query succeeds.
                            isQueryError = true
                        }

                        override fun onResultData(t: QueryPaymentAmountResponse?) {
                            if (t != null) {
                                amountInfo = t
                                isQueryError = false
                                freight.text = "${t.unit}${t.freightAmount}"
                                techValue.text = "${t.unit}${t.serviceAmount}"
                                pay.text = "支付${t.sumAmount}元"
                                depositValue.text = "${t.unit}${t.bondAmount}"
                                //默认全款
                                resyltStr = t.sumAmount.toString()
                                //查询优惠券
                                doQueryUserEquityInfo(t.serviceAmount.toString())
                                // A null allowance leaves both views as they were; a zero
                                // allowance hides them.
                                t.freightAllowanceAmount?.let { allowance ->
                                    if (allowance.compareTo(BigDecimal.ZERO) != 0) {
                                        freightallowanceTv.visibility = View.VISIBLE
                                        faTv.visibility = View.VISIBLE
                                        freightallowanceTv.text =
                                            "平台加价   ${t.freightAllowanceAmount} 元"
                                    } else {
                                        freightallowanceTv.visibility = View.GONE
                                        faTv.visibility = View.GONE
                                    }
                                }
                            }

                        }

                    }
                )
            }
        } else {
            toOpenDialog.show()
        }
    }

    /**
     * Settles a zero-amount payment from the balance. It encrypts a fixed string with the embedded
     * public key and needs amountInfo, goodsId and the encryption result to be non-null, or the !!
     * calls throw.
     */
    fun doBalancePaymend() {
        if (!TextUtils.isEmpty(driverInfoModel?.accountNo)) {
            driverInfoModel?.accountNo?.let {
                val pubKey =
                    "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANL378k3RiZHWx5AfJqdH9xRNBmD9wGD2iRe41HdTNF8RUhNnHit5NpMNtGL0NPTSSpPjjI1kJfVorRvaQerUgkCAwEAAQ=="
                val encryptPassword = RSAUtils.encrypt("000000", pubKey)
                val request = BalancePaymentRequest(
                    safeStr(userInfo?.userType),
                    it,
                    amountInfo?.bondAmount!!,
                    cardId,
                    goodsId!!.toLong(),
                    encryptPassword!!,
                    amountInfo?.serviceAmount!!,
                    amountInfo?.sumAmount!!

                )
                Biz.balancePaymendV3(
                    request,
                    this@CouponPayActivity,
                    object : KhaosResponseSubscriber<BalancePaymendV2Response>() {

                        override var baseActivity: BaseActivity?
                            get() = this@CouponPayActivity
                            set(value) {}

                        override fun onResultData(t: BalancePaymendV2Response?) {
                            if (t != null) {
                                // The worker receives the order id, order number and user code,
                                // and the request is tagged with the order number.
                                val inputData = Data.Builder()
                                    .putLong("orderId", t.orderId)
                                    .putString("orderNo", t.orderNo)
                                    .putString("userCode", userInfo?.userCode)
                                    .build()
                                // Interval in milliseconds, one minute.
                                val seconds = 60000L
                                val workRequest = PeriodicWorkRequest.Builder(
                                    LocationWorker::class.java,
                                    seconds,
                                    TimeUnit.MILLISECONDS
                                )
                                    .setInputData(inputData)
                                    .addTag(t.orderNo)
                                    .build()
                                // 绕过 WorkManager 最短 15 分钟的周期限制
                                if (seconds < 900000L) {
                                    // The builder raises intervals below the 15-minute minimum, so
                                    // the work spec fields are overwritten after build() to
                                    // restore the one-minute period and flex.
                                    workRequest.workSpec.intervalDuration = 60000L
                                    workRequest.workSpec.flexDuration = 60000L
                                }
                                WorkManager.getInstance(applicationContext as Application)
                                    .enqueue(workRequest)
                            }
                            // These events, the toast and finish() run even when the response is
                            // null, in which case no worker is scheduled.
                            bus.post(
                                EventMessage(
                                    this@CouponPayActivity::class.java.simpleName,
                                    "OrderFragment",
                                    RouterConstant.PAYRESOURCE.PAY_TECH
                                )
                            )
                            bus.post(
                                EventMessage(
                                    this@CouponPayActivity::class.java.simpleName,
                                    "GoodsFragment",
                                    RouterConstant.PAYRESOURCE.PAY_TECH
                                )
                            )
                            bus.post(
                                EventMessage(
                                    this@CouponPayActivity::class.java.simpleName,
                                    "GoodsDetailActivity",
                                    RouterConstant.PAYRESOURCE.PAY_TECH
                                )
                            )
                            ToastUtils.showLong("支付成功")
                            finish()
                        }

                    }
                )
            }
        } else {
            toOpenDialog.show()
        }
    }

    /**
     * Built on first use and shown when the account number is missing; "go now" opens the auth
     * detail screen with this class as origin, and both buttons dismiss it.
     */
    val toOpenDialog: CommonDialog by lazy {
        CommonDialog(
            this,
            getString(R.string.to_open_account_message),
            null,
            View.OnClickListener {
                val bundle = Bundle()
                bundle.putString(
                    RouterConstant.FROM,
                    this@CouponPayActivity::class.java.simpleName
                )
                routers.toAuthDetailActivity(this@CouponPayActivity, bundle)
                toOpenDialog.dismiss()
            },
            View.OnClickListener {
                toOpenDialog.dismiss()
            },
            getString(R.string.to_go_now),
            getString(R.string.wait_to_go)
        )
    }


    /**
     * Loads the user's unused coupons and keeps only those whose expirationEndTime is after the
     * record's currentTime. If the passed amount is not "0.00", the first kept coupon is
     * preselected and priced; otherwise the list is stored with nothing selected and cardId 0.
     */
    fun doQueryUserEquityInfo(amoutStr: String) {
        // Asks for page size Int.MAX_VALUE so all coupons come back in one response.
        val request = UserEquityInfoRequest(1, Int.MAX_VALUE, userInfo?.userCode, "EQUITY_TO_BE_USED")
        Biz.queryUserEquityInfo(request, this, object : KhaosResponseSubscriber<UserEquityInfoResponse>(){

            override var baseActivity: BaseActivity?
                get() = this@CouponPayActivity
                set(value) {}

            override fun onResultData(t: UserEquityInfoResponse?) {
                t?.let {
                    val amount = amoutStr
                    val data = if (t.records.isNotEmpty()) {
                        it.records.filter {
                            it.expirationEndTime > it.currentTime
                        }
                    } else {
                        listOf<UserEquityInfoRecord>()
                    }
                    if (data.size > 0){
                        if (!TextUtils.equals(amount, "0.00")) {
                            cardId = data[0].id
                            data[0].isSelected = true
                            couponInfoList.clear()
                            couponInfoList.addAll(data)
                            judgePayment(data[0])
                        } else {
                            cardId = 0L
                            data[0].isSelected = false
                            couponInfoList.clear()
                            couponInfoList.addAll(data)
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
    private fun setDialog(dialog: Dialog?) {
        val p: WindowManager.LayoutParams?
        val dialogWindow = dialog?.window
        dialogWindow?.setGravity(Gravity.BOTTOM)
        dialogWindow?.setWindowAnimations(R.style.dialogWindowAnim)//添加动画
        p = dialogWindow?.attributes
        // Bottom sheet at 55% of screen height and full width, e.g. a 2000 px high screen gives
        // 1100 px.
        p?.height = (ScreenUtils.getScreenHeight() * 0.55).toInt()
        p?.width = ScreenUtils.getScreenWidth()
        dialogWindow?.attributes = p
    }
    /**
     * PAY_TECH from PayActivity closes this screen after one second. A "refresh" string from
     * PayActivity, or any event from RealNameAuthActivity, reloads the amount and coupons.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        if (from == "PayActivity") {
            if (t == RouterConstant.PAYRESOURCE.PAY_TECH) {
                //技术服务费支付成功
                Handler().postDelayed({
                    finish()
                }, 1000)

            } else if (t is String && TextUtils.equals(t, "refresh")) {
                goodsId?.let { goodsId -> doQueryPaymentAmount(goodsId) }
                // Runs with the previously loaded service amount; a successful amount query above
                // also starts its own coupon query.
                amountInfo?.serviceAmount?.let { doQueryUserEquityInfo(it.toString()) }
            }
        } else if (from == "RealNameAuthActivity") {
            goodsId?.let { goodsId -> doQueryPaymentAmount(goodsId) }
            amountInfo?.serviceAmount?.let { doQueryUserEquityInfo(it.toString()) }
        }
    }
}
