/*
 * Shows a transport order's route, driver, vehicle and fee breakdown, and lets the user pay the
 * total after accepting a technical service agreement. getData reads the waybill id from the
 * intent and requests the pay details, and a successful response fills payInfoDetail and the
 * views. The pay button routes to the payment screen only while the agreement checkbox is ticked,
 * passing the id, order number and formatted total. When the payment screen reports back with this
 * pay source, the activity finishes after a one-second delay.
 */
package com.evvofen.driver.moduleCoupon

import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.moduleOrder.model.WaybillPayModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.safeStr

/**
 * Each lateinit view is assigned in initView, and reading one before that throws
 * UninitializedPropertyAccessException.
 */
class PayCarrierInfoFeeActivity : KhaosBaseActivity() {
    lateinit var startAddressTv: TextView
    lateinit var startAddressDetailTv: TextView
    lateinit var endAddressTv: TextView
    lateinit var endAddressDetailTv: TextView
    lateinit var startTimeTv: TextView
    lateinit var driverNameTv: TextView
    lateinit var carNumTv: TextView
    lateinit var ensureFeeTv: TextView
    lateinit var technicalFeeT: TextView
    lateinit var tipTv: TextView
    lateinit var cb: CheckBox
    lateinit var pay: Button
    /**
     * Stays 0 until getData runs, and is also 0 when the intent lacks the "goodId" extra.
     */
    var waybillId: Int = 0
    /**
     * Starts as a default model, so a pay click before the response arrives reads default fields
     * instead of failing on null; the whole object is replaced on success.
     */
    var payInfoDetail = WaybillPayModel()

    override fun initView() {

        startAddressTv = findViewById(R.id.carrierpay_tv_zhuang_city)
        startAddressDetailTv = findViewById(R.id.carrier_tv_zhuang_address)
        endAddressTv = findViewById(R.id.carrier_tv_xie_city)
        endAddressDetailTv = findViewById(R.id.carrier_tv_xie_address)
        startTimeTv = findViewById(R.id.start_time_tv)
        driverNameTv = findViewById(R.id.driver_name_tv)
        carNumTv = findViewById(R.id.car_info_tv)
        ensureFeeTv = findViewById(R.id.carrier_tv_deposit_value)
        technicalFeeT = findViewById(R.id.carrier_tv_tech_value)
        tipTv = findViewById(R.id.carrier_tvTip)
        cb = findViewById(R.id.carrier_cb)
        pay = findViewById(R.id.carrier_btn_pay)
        // The tip reads as a plain lead-in followed by the agreement title as a clickable span,
        // and tapping the title opens a bundled HTML asset in the web activity.
        SpanUtils
            .with(tipTv)
            .append("我已阅读并同意")
            .append("《技术服务协议》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putString(
                        RouterConstant.WEB_URL,
                        "file:///android_asset/technical_service_agreement.html"
                    )
                    bundle.putString(RouterConstant.WEB_TITLE, "技术服务协议")
                    routers.toWebActivity(this@PayCarrierInfoFeeActivity, bundle)

                }


                // Colours the link main_blue and removes the default underline so it matches the
                // surrounding styling.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = resources.getColor(R.color.main_blue)
                    ds.isUnderlineText = false
                }
            })
            .create()
        // Ticking the box only swaps the button background and never disables the button, so the
        // click handler checks isChecked again.
        cb.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> {
                    pay.setBackgroundResource(R.drawable.common_button_bg)
                }
                else -> pay.setBackgroundResource(R.drawable.common_button_cancel_bg)
            }
        }
        // When the box is unticked this shows a toast and navigates nowhere; otherwise the total
        // goes through safePrice, the same formatting used for the button label.
        pay.OnClick { _: View ->
            if (cb.isChecked) {
                val bundle = Bundle()
                // The id travels as a string even though it is held as an Int here.
                bundle.putString(RouterConstant.GOODS_ID, waybillId.toString())
                bundle.putString("transportOrderNo", payInfoDetail.transportOrderNo)
                bundle.putSerializable(
                    RouterConstant.PAY_SOURCE,
                    RouterConstant.PAYRESOURCE.PAY_CARRIER_TECH
                )
                bundle.putString(RouterConstant.PAY_VALUE, safePrice(payInfoDetail.totalFees))
                routers.toPayActivity(this@PayCarrierInfoFeeActivity, bundle)
            } else {
                ToastUtils.showLong("您未同意《技术服务协议》，无法支付！")
            }
        }


    }

    override fun getData() {
        // A missing extra yields 0, and that value is still sent to the request.
        waybillId = intent.getIntExtra("goodId", 0)
        getPayInfo(waybillId)

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_pay_carrier_info_fee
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
    }

    /**
     * Both parameters are ignored: the status bar view is always hidden and light mode is set with
     * -1.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1)
    }

    fun getPayInfo(id: Int) {
        // A null result in onResultData leaves payInfoDetail and every view unchanged.
        Biz.getTransportOrderPayById(
            id,
            this,
            object : KhaosResponseSubscriber<WaybillPayModel>() {
                override fun onResultData(t: WaybillPayModel?) {
                    t?.run {
                        payInfoDetail = this
                        // This line joins province and city; the detail address shows below.
                        startAddressTv.text = safeStr("$fromProvinceName$fromCityName")
                        startAddressDetailTv.text = safeStr(fromDetailAddress)
                        endAddressTv.text = safeStr("$toProvinceName$toCityName")
                        endAddressDetailTv.text = safeStr(toDetailAddress)
                        startTimeTv.text = safeStr(receiveOrderTime)
                        driverNameTv.text = safeStr(carrierDriverName)
                        carNumTv.text = safeStr(fixedLicensePlateNumber)
                        ensureFeeTv.text = safePrice(deposit)
                        technicalFeeT.text = safePrice(informationFees)
                        // The label embeds the same formatted total that the click handler sends
                        // as PAY_VALUE.
                        pay.text = "支付${safePrice(totalFees)}元"
                    }
                }

                // Adds no handling of its own, so error reporting is whatever the base subscriber
                // does.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                // The getter always returns this activity, and the setter discards any assignment.
                override var baseActivity: BaseActivity?
                    get() = this@PayCarrierInfoFeeActivity
                    set(value) {}

            })


    }

    /**
     * Only a message from "PayActivity" whose payload equals PAY_CARRIER_TECH closes this screen;
     * the no-argument Handler posts the finish on the current thread's looper 1000 ms later.
     */
    override fun <T : Any?> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        if (from == "PayActivity" && t == RouterConstant.PAYRESOURCE.PAY_CARRIER_TECH) {
            Handler().postDelayed({
                finish()
            }, 1000)
        }

    }
}
