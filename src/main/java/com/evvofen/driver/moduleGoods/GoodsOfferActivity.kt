/*
 * Shows one goods source, fetched by the id passed in the intent, and lets the driver quote on it
 * either per unit of weight or for the whole order. getData reads goodId, and initData hands it to
 * doGoodsDetails. The detail callback stores goodDetailInfo, fills the views and switches between
 * an editable quote form and a read-only or back-only layout, depending on status. It also
 * geocodes both addresses into the fields the map buttons use. The text watcher and radio group
 * share etPrice and priceType to keep offer_total current, and the confirm button copies them into
 * createQuoteParms before offerCreateQuote submits and reloads.
 */
package com.evvofen.driver.moduleGoods

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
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
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.model.CreateQuoteParms
import com.evvofen.driver.moduleGoods.model.InquiryGoodsDetailModel
import com.evvofen.driver.utils.alertMap
import com.evvofen.driver.utils.alertPhone
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.safeWeight
import com.evvofen.driver.utils.searchLocation

class GoodsOfferActivity : KhaosBaseActivity() {

    lateinit var offer_type: TextView;//选择报价方式
    lateinit var offer_price: TextView;//报价单价
    lateinit var offer_total: TextView;//合计运费

    lateinit var offer_quoteName: TextView;//报价人姓名
    lateinit var offer_quoteName_ll: LinearLayout;//报价人姓名布局

    lateinit var offer_price_ll: LinearLayout;//单价布局

    lateinit var offer_price_et: EditText;//报价金额
    /**
     * Integer last parsed from offer_price_et. It is reset to 0 when the field is emptied, and
     * confirm refuses to submit while it is 0.
     */
    var etPrice = 0;

    lateinit var offer_radioGroup: RadioGroup;
    lateinit var unit_price: RadioButton;//单价
    lateinit var order_price: RadioButton;//整单
    lateinit var btnContact: Button;//联系货主
    lateinit var btnConfirm: Button;//确认报价

    lateinit var tvNumber: TextView;//编号
    lateinit var tvStatus: TextView;//状态
    lateinit var tvDepart: TextView;//发货单位
    lateinit var zhuangCity: TextView;//装货城市
    lateinit var zhuangAddress: TextView;//装货地址
    lateinit var toZhuaung: TextView;//查看地图
    lateinit var xieCity: TextView;//卸货城市
    lateinit var xieAddress: TextView;//卸货地址
    lateinit var toXie: TextView;//查看地图
    lateinit var carInfo: TextView;//用车明细
    lateinit var cargoInfo: TextView;//货物信息
    lateinit var special: TextView;//特殊要求
    lateinit var desc: TextView;//备注说明

    lateinit var ll_bottom: LinearLayout;//底部item

    lateinit var ivHot: ImageView;//爆货

    lateinit var zxh_address_title:LinearLayout;//装，卸
    lateinit var line_address:View;//分割线


    /**
     * Stays -1 until getData runs. getData stores 0 if the intent has no "goodId" extra.
     */
    var goodId = -1;
    /**
     * Loading and unloading coordinates and names keep these placeholder values until
     * searchLocation answers, so a map tap before then passes -1.0 and an empty name to alertMap.
     */
    var zhuanglat = -1.0;
    var zhuanglng = -1.0;
    var zhuangName = "";
    var xielat = -1.0;
    var xielng = -1.0;
    var xieName = "";
    /**
     * "" means no pricing mode is chosen yet, and confirm rejects it. The radio group sets "UNIT"
     * or "TOTAL".
     */
    var priceType = "";
    var alertPhone: Boolean? = false

    /**
     * Null until the detail request returns. Until then, unit totals treat the weight as 0.
     */
    var goodDetailInfo: InquiryGoodsDetailModel? = null
    /**
     * One instance is reused for every submit. Confirm overwrites its fields each time, even on an
     * attempt that validation then rejects.
     */
    var createQuoteParms = CreateQuoteParms()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Binds every view and attaches the price, mode, contact, confirm and map listeners. The
     * listeners read fields that are filled later by getData and doGoodsDetails.
     */
    override fun initView() {
        offer_type = findViewById(R.id.offer_type);
        offer_price = findViewById(R.id.offer_price);
        offer_total = findViewById(R.id.offer_total);
        offer_quoteName = findViewById(R.id.offer_quoteName);
        offer_quoteName_ll = findViewById(R.id.offer_quoteName_ll);
        offer_price_ll = findViewById(R.id.offer_price_ll);
        offer_price_et = findViewById(R.id.offer_price_et);
        offer_radioGroup = findViewById(R.id.offer_radioGroup);
        unit_price = findViewById(R.id.unit_price);
        order_price = findViewById(R.id.order_price);
        offer_price_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Parses the whole text as an Int. With priceType "TOTAL" or still "", the total
            // simply equals the typed price.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    val tonPrice = s.toString().toInt()
                    etPrice = tonPrice
                    if (priceType == "UNIT") {
                        // Price 120 with weight 30.8 gives 3696. With no detail loaded yet, the
                        // weight counts as 0, so the total is 0.
                        offer_total.setText("${safePrice((tonPrice * (goodDetailInfo?.weight
                            ?: 0.0)).toDouble())}")
                    } else {
                        safePrice(tonPrice.toDouble())
                        offer_total.setText("" + safePrice(tonPrice.toDouble()))
                    }
                } else {
                    offer_total.setText(safePrice(0.00))
                    etPrice = 0
                }
            }

        })
        // Recomputes the total from the stored etPrice, so switching modes needs no retyping. For
        // example, with etPrice 500, TOTAL shows 500, and UNIT with weight 2.5 shows 1250.
        offer_radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == order_price.id) {
                priceType = "TOTAL"
                offer_total.setText("${safePrice(etPrice.toDouble())}")
                Log.e(TAG, "initView: 整单")
            } else {
                priceType = "UNIT"
                offer_total.setText("${safePrice((etPrice * (goodDetailInfo?.weight
                    ?: 0.0)).toDouble())}")
                Log.e(TAG, "initView: 单价")
            }

        }

        btnContact = findViewById(R.id.btn_contact);
        btnContact.OnClick {
            // Dials the customer number from the loaded details, converted to text.
            alertPhone(this@GoodsOfferActivity, goodDetailInfo?.customerMobile.toString())
        }
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.OnClick {
            // Only the two open statuses submit a quote. In any other status the button, which
            // doGoodsDetails relabels as 返回, just closes the screen.
            if (goodDetailInfo?.sourceStatusName == "待报价" || goodDetailInfo?.sourceStatusName == "报价中") {
                createQuoteParms.goodsSourceId = goodId
                createQuoteParms.carrierQuotePrice = etPrice
                createQuoteParms.priceType = priceType
                // Validation runs after the parameters are filled: first a mode must be chosen,
                // then a non-zero price entered.
                if (priceType == "") {
                    ToastUtils.showShort("请选择报价方式");
                    return@OnClick
                }
                if (etPrice == 0) {
                    ToastUtils.showShort("请输入报价金额");
                    return@OnClick
                }
                // The quoter code and name come from the cached user and driver info, converted to
                // text.
                val userInfo = com.evvofen.driver.cache.userInfo
                createQuoteParms.quotedBy = userInfo?.userCode.toString()
                val driverInfoModel = com.evvofen.driver.cache.driverInfoModel
                createQuoteParms.quotedName = driverInfoModel?.name.toString()

                offerCreateQuote()
            } else {
                finish()
            }

        }
        tvNumber = findViewById(R.id.tv_number);
        tvStatus = findViewById(R.id.tv_status);
        tvDepart = findViewById(R.id.tv_depart);
        zhuangCity = findViewById(R.id.tv_zhuang_city);
        zhuangAddress = findViewById(R.id.tv_zhuang_address);
        toZhuaung = findViewById(R.id.btn_to_zhuang);
        toZhuaung.OnClick {
            alertMap(this@GoodsOfferActivity, zhuanglat, zhuanglng, zhuangName)
        }
        xieCity = findViewById(R.id.tv_xie_city);
        xieAddress = findViewById(R.id.tv_xie_address);
        toXie = findViewById(R.id.tv_to_xie);
        toXie.OnClick {
            alertMap(this@GoodsOfferActivity, xielat, xielng, xieName)
        }
        carInfo = findViewById(R.id.tv_car_info);
        cargoInfo = findViewById(R.id.tv_cargoinfo);
        special = findViewById(R.id.tv_special);
        desc = findViewById(R.id.tv_desc);

        ll_bottom = findViewById(R.id.offer_ll_bottom_layout);

        // The loading/unloading title row and its divider are always hidden on this screen.
        zxh_address_title=findViewById(R.id.zxh_address_title);
        line_address=findViewById(R.id.line_address);
        zxh_address_title.visibility=View.GONE
        line_address.visibility=View.GONE
        ivHot = findViewById(R.id.iv_hot)

    }

    override fun getData() {
        goodId = intent.getIntExtra("goodId", 0)
        LogUtils.e(TAG, "id:$goodId")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_offer
    }

    override fun initTitle() {
        // White header with a grey back icon and the title 货源报价, with the right-side text and
        // image hidden.
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.setVisibility(View.VISIBLE)
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.setText("货源报价")
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.setVisibility(View.GONE)
        rightImg.setVisibility(View.GONE)
    }

    /**
     * Ignores both parameters: it hides the status bar view, paints it white and applies light
     * status bar mode with white.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white));
        setStatusBarLightMode(this, Color.WHITE);
    }

    /**
     * Starts the first detail load with the id read in getData.
     */
    override fun initData() {
        doGoodsDetails(goodId)
    }

    /**
     * Fetches the details, keeps them in goodDetailInfo for the price math and the contact and
     * confirm handlers, then fills the page. The same call runs again after a successful quote to
     * refresh it.
     */
    fun doGoodsDetails(id: Int, tag: Int = 0) {
        Biz.getGoodsDetail(id, this, object : KhaosResponseSubscriber<InquiryGoodsDetailModel>() {
            override fun onResultData(t: InquiryGoodsDetailModel?) {
                goodDetailInfo = t
                // Open statuses reveal the mode selector and price input, which turns the page
                // into an editable quote form.
                if (t?.sourceStatusName == "待报价" || t?.sourceStatusName == "报价中") {
                    offer_radioGroup.visibility = View.VISIBLE;
                    offer_price_et.visibility = View.VISIBLE;
                } else {
                    // A sold source shows the accepted quote read-only: mode, unit price, total
                    // fees and quoter name, all taken from luckyGoodsQuoteVO.
                    if (t?.sourceStatus == "SOLD") {
                        offer_type.visibility = View.VISIBLE;
                        order_price.visibility = View.VISIBLE;
                        btnConfirm.text = "返回"
                        offer_type.text =
                            if (t?.luckyGoodsQuoteVO?.priceType == "UNIT") "单价" else "整车"
                        offer_price.text = "${safePrice(t?.luckyGoodsQuoteVO?.carrierQuotePrice)}元"
                        offer_total.text = "${safePrice(t?.luckyGoodsQuoteVO?.totalFees)}元"
                        offer_quoteName.text = safeStr(t?.luckyGoodsQuoteVO?.quoteName)
                        offer_quoteName_ll.visibility = View.VISIBLE;
                    } else {
                        btnConfirm.text = "返回"
                        offer_price_ll.visibility = View.GONE;
                    }
                }
                tvNumber.text = t?.batchNo
                // Special requirements always show the placeholder 暂无, and an empty remark shows a
                // dash.
                special.text="暂无"
                desc.text =if (TextUtils.isEmpty(t?.remark)) "—" else t?.remark
                // Cargo line made of name, formatted weight and package type, separated by commas.
                cargoInfo.text = "${t?.goodsName},  ${safeWeight(t?.weight)},  ${t?.packageTypeName}"
                carInfo.text = t?.expectCarTypeName
                // Status precedence: SOLD wins, then 已报价 unless UNSOLD, then UNSOLD, otherwise the
                // raw name. For example, name 已报价 with status UNSOLD shows 已取消.
                if (t?.sourceStatus == "SOLD") {
                    tvStatus.text = "已成交"
                } else if (t?.sourceStatusName == "已报价" && t?.sourceStatus != "UNSOLD") {
                    tvStatus.text = "待确认"
                } else if (t?.sourceStatus == "UNSOLD") {
                    tvStatus.text = "已取消"
                } else {
                    tvStatus.text = t?.sourceStatusName
                }
                zhuangCity.text =
                    "${safeStr(t?.fromProvinceName)}${safeStr(t?.fromCityName)}${t?.fromDistrictName}"
                zhuangAddress.text = "${safeStr(t?.fromDetailAddress)}"
                // Geocodes the combined loading text within its city. The callback stores the
                // coordinates and that same text as the map label for the loading map button.
                searchLocation(t?.fromCityName,
                    "${zhuangCity.text}${zhuangAddress.text}") { lat, lnt ->
                    LogUtils.e(TAG, "${lat}..${lnt}")
                    zhuanglat = lat
                    zhuanglng = lnt
                    zhuangName = "${zhuangCity.text}${zhuangAddress.text}"
                }

                xieCity.text =
                    "${safeStr(t?.toProvinceName)}${safeStr(t?.toCityName)}${safeStr(t?.toDistrictName)}"
                xieAddress.text = "${safeStr(t?.toDetailAddress)}"
                // Same lookup for the unloading address, which feeds the unloading map button.
                searchLocation(t?.toCityName,
                    "${xieCity.text}${xieAddress.text}") { lat, lnt ->
                    LogUtils.e(TAG, "${lat}..${lnt}")
                    xielat = lat
                    xielng = lnt
                    xieName = "${xieCity.text}${xieAddress.text}"
                }
            }

            // Ties the subscriber to this activity. The setter discards any assigned value, so the
            // getter always returns this screen.
            override var baseActivity: BaseActivity?
                get() = this@GoodsOfferActivity
                set(value) {}
        })
    }

    /**
     * 报价
     */
    fun offerCreateQuote() {
        // Submits createQuoteParms as filled by the confirm handler. A success shows 报价成功, reloads
        // the details and posts a list refresh event.
        Biz.createQuote(createQuoteParms, this, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                ToastUtils.showShort("报价成功")
                // The details are reloaded so the page reflects the new status. For example, it
                // leaves the editable mode once the source is no longer open for quoting. The
                // message, sent as GoodsOfferActivity, is addressed to FixedGoodsFragment.
                doGoodsDetails(goodId)
                //报价成功后通知货源列表刷新
                bus.post(EventMessage(this@GoodsOfferActivity.javaClass.simpleName, "FixedGoodsFragment", "refresh"))
            }

            // Runs the base error handling first, then adds the 报价失败 toast.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort("报价失败");
            }

            override var baseActivity: BaseActivity?
                get() = this@GoodsOfferActivity
                set(value) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
