package com.evvofen.driver.moduleOrder

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.login.model.SendVerificationCodeModel
import com.evvofen.driver.moduleOrder.model.ConfirmRequestModel
import com.evvofen.driver.moduleOrder.model.OrderConfirmationCollectionModel
import com.evvofen.driver.utils.safePrice
import router.ExtrasKeys
import callback.ApiCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import api.ApiService
import java.util.concurrent.TimeUnit

/**
 * 运费收款确认 activity
 */
class OrderConfirmationCollectionActivity : CommonActivity() {


    private lateinit var tipsView: TextView

    private lateinit var orderNumberView: TextView

    private lateinit var licensePlateView: TextView

    private lateinit var startAddressView: TextView

    private lateinit var endAddressView: TextView

    private lateinit var freightView: TextView

    private lateinit var agreementView: TextView

    private lateinit var codeInput: EditText

    private lateinit var getCodeView: TextView

    private lateinit var phoneTipsView: TextView

    private var countdownDisposable: Disposable? = null

    private lateinit var confirmButton: Button

    private var orderModel: OrderConfirmationCollectionModel? = null

    private var transportOrderNo: String = ""

    private var carrierDriverMobile: String = ""

    private var verifyCodeId: String = ""

    private var orderId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_orderconfirmationcollection
    }

    override fun getTitleText(): String {
        return "运费收款确认"
    }

    override fun getData() {
        intent.getBundleExtra(ExtrasKeys.getBundleKey())?.let {
            // toString() on a missing extra yields the text "null" rather than an empty string.
            orderId = it.getString(ExtrasKeys.getOrderIdKey()).toString()
        }
    }

    override fun initData() {

        loadOrderDetail(orderId)

    }

    override fun initView() {

        tipsView = findViewById(R.id.tvOrderConfirmationCollectionTips)
        orderNumberView = findViewById(R.id.tvOrderNumber)
        licensePlateView = findViewById(R.id.tvLicensePlateNumber)
        startAddressView = findViewById(R.id.tvStartingPointAddress)
        endAddressView = findViewById(R.id.tvEndPointAddress)
        freightView = findViewById(R.id.tvEstimatedTotalFreight)
        agreementView = findViewById(R.id.tvAgreementAndAmount)
        codeInput = findViewById(R.id.etOrderConfirmationCollectionCode)
        getCodeView = findViewById(R.id.tvOrderConfirmationCollectionGetCode)
        phoneTipsView = findViewById(R.id.tvOrderConfirmationCollectionPhoneTips)
        confirmButton = findViewById(R.id.btnOrderConfirmationCollectionConfirm)

        getCodeView.OnClick {
            // carrierDriverMobile stays empty until the order detail has loaded.
            sendVerificationCode(carrierDriverMobile)
        }

        confirmButton.OnClick {
            // The input is checked first, then verifyCodeId, so the user fixes one missing step at
            // a time.
            val verificationCode = codeInput.text.toString()
            if (StringUtils.isEmpty(verificationCode)) {
                ToastUtils.showShort("请输入验证码")
                return@OnClick
            }
            if (StringUtils.isEmpty(verifyCodeId)) {
                ToastUtils.showShort("请获取验证码")
                return@OnClick
            }
            confirmCollection(verificationCode, verifyCodeId, transportOrderNo)
        }

    }

    /**
     * 确认收款
     */
    private fun confirmCollection(
        mobileVerifyCode: String,
        verifyCodeId: String,
        orderNo: String,
    ) {
        val requestModel = ConfirmRequestModel(mobileVerifyCode, verifyCodeId, orderNo)
        ApiService.confirmCollection(
            requestModel,
            this,
            object : ApiCallback<SendVerificationCodeModel?>() {
                override var baseActivity: BaseActivity?
                    get() = this@OrderConfirmationCollectionActivity
                    set(value) {}

                @SuppressLint("SetTextI18n")
                override fun onResultData(model: SendVerificationCodeModel?) {

                }

                override fun onResultDataWithMessage(
                    model: SendVerificationCodeModel?,
                    message: String?,
                ) {
                    super.onResultDataWithMessage(model, message)
                    ToastUtils.showShort(message)
                    // 发送刷新列表的消息
                    bus.post(
                        EventMessage(
                            "ConfirmationCollection_SUCCESS",
                            "OrderStatusListFragment",
                            "refresh"
                        )
                    )
                    // Blocks a second confirmation during the 2 s before the page closes.
                    confirmButton.isEnabled = false
                    // 延迟 2s 关闭当前详情页面
                    Handler()
                        .postDelayed(
                            { this@OrderConfirmationCollectionActivity.finish() },
                            2000
                        )
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                }
            }
        )
    }

    /**
     * 发送验证码
     */
    @SuppressLint("SetTextI18n")
    private fun sendVerificationCode(mobile: String) {
        ApiService.sendConfirmCode(mobile, this, object : ApiCallback<SendVerificationCodeModel?>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderConfirmationCollectionActivity
                set(value) {}

            @SuppressLint("SetTextI18n")
            override fun onResultData(model: SendVerificationCodeModel?) {

                if (model != null) {
                    // Stays disabled for the whole countdown so no second send can start. It is
                    // re-enabled only when the timer reaches 0.
                    getCodeView.isEnabled = false
                    countdownDisposable =
                        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .subscribe {
                                // interval emits 0 at once, so the label starts at "60s" and
                                // reaches 0 on the 60th tick, about 60 seconds after a successful
                                // send.
                                val time = 60 - it
                                if (time <= 0) {
                                    // By the 60th tick the field has long been assigned, so
                                    // disposing here stops the timer and the button is re-enabled.
                                    countdownDisposable!!.dispose()
                                    getCodeView.text = "重新发送"
                                    getCodeView.setTextColor(
                                        Color.parseColor("#3E85F9")
                                    )
                                    getCodeView.isEnabled = true
                                } else {
                                    getCodeView.text = "${time}s"
                                    getCodeView.setTextColor(
                                        Color.parseColor("#3E85F9")
                                    )
                                }
                            }

                    // The confirm button refuses to submit while this is empty, so a code has to
                    // be sent successfully before confirming.
                    verifyCodeId = model.code

                }

            }
        })
    }

    /**
     * 加载订单详情
     */
    @SuppressLint("SetTextI18n")
    private fun loadOrderDetail(orderId: String) {
        ApiService.getConfirmationCollection(
            this,
            orderId,
            object : ApiCallback<OrderConfirmationCollectionModel?>() {
                override var baseActivity: BaseActivity?
                    get() = this@OrderConfirmationCollectionActivity
                    set(value) {}

                @SuppressLint("SetTextI18n")
                override fun onResultData(model: OrderConfirmationCollectionModel?) {

                    // Order number and mobile are only kept when a model arrives. Without it, the
                    // texts below still render, and Kotlin templates show each missing field as
                    // "null".
                    if (model != null) {
                        orderModel = model
                        transportOrderNo = model.transportOrderNo
                        carrierDriverMobile = model.carrierDriverMobile
                    }

                    tipsView.text = "尊敬的${model?.carrierDriverName}，您正在确认该订单的收款信息："
                    orderNumberView.text = model?.transportOrderNo
                    licensePlateView.text = model?.fixedLicensePlateNumber
                    startAddressView.text =
                        "${model?.fromProvinceName}${model?.fromCityName}${model?.fromDistrictName}${model?.fromDetailAddress}"
                    endAddressView.text =
                        "${model?.toProvinceName}${model?.toCityName}${model?.toDistrictName}${model?.toDetailAddress}"
                    freightView.text = "${model?.totalFees}元"

                    // Only the amount appended directly before setClickSpan gets the red span
                    // styling.
                    SpanUtils.with(agreementView)
                        .append("根据《授权委托函》，本订单向车队长（")
                        .append(model?.settlementAccountReceiverName.toString())
                        .append("）结算")
                        .append(safePrice(model?.totalFees))
                        .setClickSpan(AgreementClickSpan(this@OrderConfirmationCollectionActivity))
                        .append("元")
                        .create()
                    // The span's onClick does nothing, so disabling the view loses no action. The
                    // span is kept only for its look.
                    agreementView.isEnabled = false

                    // Keeps the first 3 and last 4 characters, e.g. "12345678901" becomes
                    // "123****8901". substring(7, 11) needs at least 11 characters or it throws.
                    phoneTipsView.text =
                        "（验证码将发送到手机号${model?.carrierDriverMobile
                            ?.substring(0, 3)}"
                            .plus("****")
                            .plus("${model?.carrierDriverMobile
                                ?.substring(7, 11)}")
                            .plus("）")

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval so it no longer updates views after the activity is destroyed.
        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
            countdownDisposable!!.dispose()
        }
    }

    /**
     * Holds the activity only to read its colour resource.
     */
    class AgreementClickSpan(private val activity: OrderConfirmationCollectionActivity) :
        ClickableSpan() {

        override fun onClick(widget: View) {
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = activity.resources.getColor(R.color.colorRed)
            // Shows the amount in red without the default link underline.
            ds.isUnderlineText = false
        }
    }

}
