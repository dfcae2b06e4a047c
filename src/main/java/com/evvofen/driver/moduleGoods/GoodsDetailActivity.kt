package com.evvofen.driver.moduleGoods

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.esign.esignsdk.EsignSdk
import com.esign.esignsdk.data.AuthEvent
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.Constanst.SP_AUTH
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.approveStatus
import com.evvofen.driver.cache.toStep
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.model.ContractCallBackRequest
import com.evvofen.driver.moduleGoods.model.CreateContractModel
import com.evvofen.driver.moduleGoods.model.CreateContractRequest
import com.evvofen.driver.moduleGoods.model.CreateSubscriptionRequest
import com.evvofen.driver.moduleGoods.model.CreateSubscriptionResponse
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.moduleGoods.model.QuerySubscriptionRequest
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertMap
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.formatHH
import com.evvofen.driver.utils.getDateToString
import com.evvofen.driver.utils.findGoodsStatusView
import com.evvofen.driver.utils.goodsDetailsConfirmViewV2
import com.evvofen.driver.utils.goodsStatusView
import com.evvofen.driver.utils.searchLocation
import com.evvofen.driver.utils.coderDestory
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.ContractConfirmDialog
import com.evvofen.driver.widget.GoodsPayConfirmDialog
import com.evvofen.driver.widget.MessageShipperDialog
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal

class GoodsDetailActivity : KhaosBaseActivity() {

    lateinit var tvNumber: TextView
    lateinit var tvStatus: TextView
    lateinit var tvDepart: TextView
    lateinit var zhuangCity: TextView
    lateinit var zhuangAddress: TextView
    lateinit var toZhuaung: TextView
    lateinit var xieCity: TextView
    lateinit var xieAddress: TextView
    lateinit var toXie: TextView
    lateinit var desc: TextView
    lateinit var cargoInfo: TextView
    lateinit var carInfo: TextView
    lateinit var special: TextView
    lateinit var freight: TextView
    lateinit var paymentType: TextView    //支付方式
    var goodsDetailTag: Int = 0

    lateinit var btnConfirm: Button
    lateinit var btnContact: Button
    var id: String? = null
    var zhuanglat: Double = -1.0
    var zhuanglng: Double = -1.0
    var zhuangName: String = ""
    var xielat: Double = -1.0
    var xielng: Double = -1.0
    var xieName: String = ""
    var originMobile: String? = ""
    var goodsTag: Int? = 0
    var alertPhone: Boolean? = false
    lateinit var ivHot: ImageView
    lateinit var ll_bottom: LinearLayout
    //运费补贴
    lateinit var freightAllowance: TextView
    //总运费
    lateinit var totalFreight: TextView
    //运费补贴布局
    lateinit var freightAllowanceLL: LinearLayout
    //总运费布局
    lateinit var totalFreightLL: LinearLayout
    lateinit var paymentTypeLL: LinearLayout

    var goodsRecordModel: GoodsRecordModel? = null

    /**
     * Built once, on first use, with the goodsRecordModel reference held at that moment; later
     * refreshes assign a new object to goodsRecordModel but do not change what this dialog was
     * given.
     */
    val contractDialog: ContractConfirmDialog<GoodsRecordModel> by lazy {
        ContractConfirmDialog(this, goodsRecordModel, {
            contractDialog.dismiss()
            // A null or non-numeric id makes toLongOrNull yield null, so the dialog closes without
            // creating a contract.
            id?.toLongOrNull()?.let { goodsId -> docreateContract(goodsId) }
        }, { contractDialog.dismiss() })
    }
    var goodsPayConfirmDialog: GoodsPayConfirmDialog? = null   //支付确认弹框

    var dialog:MessageShipperDialog? = null  //货主联系方式弹框

    var toAuthDialog:CommonDialog? = null   //去认证弹框

    var comfirmDialog: CommonDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(this, "00003")
    }

    override fun initView() {
        dialog = MessageShipperDialog(this,object :MessageShipperDialog.ConfirmListner{
            override fun onConfirm(view: View) {
                dialog?.dismiss()
                originMobile?.let { createVirtualPhoneNum(it) { (phoneNo) -> startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNo"))) } }
            }

            override fun onCancel(view: View) {
                dialog?.dismiss()
            }
        })

        toAuthDialog = CommonDialog(this,getString(R.string.to_auth_message),null,View.OnClickListener {
            // Steps 0 and 1 both restart at the first auth page with the driver id and mobile; 2,
            // 3 and any other step open the auth detail page.
            when(toStep){
                0 -> {
                    val bundle = Bundle()
                    userInfo?.id?.let { bundle.putLong(RouterConstant.DRIVER_ID, it) }
                    bundle.putString(RouterConstant.MOBILE,userInfo?.mobile)
                    routers.toAuthActivity1(this@GoodsDetailActivity,bundle)
                }
                1 -> {
                    val bundle = Bundle()
                    userInfo?.id?.let { bundle.putLong(RouterConstant.DRIVER_ID, it) }
                    bundle.putString(RouterConstant.MOBILE,userInfo?.mobile)
                    routers.toAuthActivity1(this@GoodsDetailActivity,bundle)
                }
                2 -> routers.toAuthDetailActivity(this@GoodsDetailActivity,Bundle())
                3 -> routers.toAuthDetailActivity(this@GoodsDetailActivity,Bundle())
                else -> routers.toAuthDetailActivity(this@GoodsDetailActivity,Bundle())
            }
            toAuthDialog?.dismiss()
        }, View.OnClickListener {
            toAuthDialog?.dismiss()
        },getString(R.string.to_go_now),getString(R.string.wait_to_go))

        btnContact = findViewById(R.id.btn_contact)
        btnContact.OnClick {
            originMobile?.let { createVirtualPhoneNum(it) { (phoneNo) -> startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNo"))) } }
        }
        btnConfirm = findViewById(R.id.btn_confirm)
        btnConfirm.OnClick {
            // Taps are ignored until getData has read a goods id.
            id?: return@OnClick
            // Any approveStatus other than the four handled here makes the tap do nothing.
            if(TextUtils.equals(approveStatus, "1002")){//审核通过可以抢单
                // Details are reloaded before any dialog opens, so the choice of dialog uses the
                // server's current state.
                doGoodsDetails(id, 1)
            }else if (TextUtils.isEmpty(approveStatus)){//未认证可以去认证
                toAuthDialog?.show()
            }else if (TextUtils.equals(approveStatus, "1001")){//待审核
                ToastUtils.showShort("账号认证待审核！")
            }else if(TextUtils.equals(approveStatus, "1003")){//未通过，重新认证，跳到认证页面
                ToastUtils.showShort("账号认证未通过，请查看！")
                // The one-second delay lets the toast appear before the auth detail page opens.
                Handler().postDelayed(Runnable { routers.toAuthDetailActivity(this@GoodsDetailActivity,Bundle()) },1000)
            }

        }

        tvNumber = findViewById(R.id.tv_number)
        tvStatus = findViewById(R.id.tv_status)
        tvDepart = findViewById(R.id.tv_depart)
        zhuangCity = findViewById(R.id.tv_zhuang_city)
        zhuangAddress = findViewById(R.id.tv_zhuang_address)
        toZhuaung = findViewById(R.id.btn_to_zhuang)
        toZhuaung.OnClick {
            alertMap(this, zhuanglat,zhuanglng,zhuangName)
        }
        xieCity = findViewById(R.id.tv_xie_city)
        xieAddress = findViewById(R.id.tv_xie_address)
        toXie = findViewById(R.id.tv_to_xie)
        toXie.OnClick {
            alertMap(this, xielat,xielng,xieName)
        }
        carInfo = findViewById(R.id.tv_car_info)
        cargoInfo = findViewById(R.id.tv_cargoinfo)
        special = findViewById(R.id.tv_special)
        desc = findViewById(R.id.tv_desc)
        freight = findViewById(R.id.tv_freight)
        paymentType = findViewById(R.id.tv_payment_type)
        ll_bottom = findViewById(R.id.ll_bottom_layout)
        ivHot = findViewById(R.id.iv_hot)
        totalFreight = findViewById(R.id.tv_total_freight)

        freightAllowance = findViewById(R.id.tv_freight_allowance)
        freightAllowanceLL = findViewById(R.id.ll_freight_allowance)
        totalFreightLL = findViewById(R.id.ll_total_freight)
        paymentTypeLL = findViewById(R.id.ll_payment_type)


    }

    override fun getData() {

        // If the bundle is missing, id, goodsTag and alertPhone all become null; a null goodsTag
        // leaves tvStatus unset in onResultData.
        id = intent.getBundleExtra(RouterConstant.BUNDEL_GOODS_DETAIL)?.getString(RouterConstant.GOODS_ID)
        goodsTag = intent.getBundleExtra(RouterConstant.BUNDEL_GOODS_DETAIL)?.getInt(RouterConstant.GOODSTAG)
        alertPhone = intent.getBundleExtra(RouterConstant.BUNDEL_GOODS_DETAIL)?.getBoolean(RouterConstant.ALERTPHONE)
        LogUtils.e(TAG,"id:${id}")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_detail
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.title_goods_detail)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, Color.WHITE)
    }

    override fun initData() {
        doGoodsDetails(id)
    }

    /**
     * tag 0 only renders the details. tag 1, used by the grab button, also opens the contract or
     * pay dialog based on the freshly loaded status, not the one on screen.
     */
    fun doGoodsDetails(id: String?, tag: Int = 0) {
        Biz.goodDetails(id, this, object : KhaosResponseSubscriber<GoodsRecordModel>() {
            override var baseActivity: BaseActivity?
                get() = this@GoodsDetailActivity
                set(value) {}


            override fun onResultData(t: GoodsRecordModel?) {
                goodsRecordModel = t
                tvNumber.text = t?.no
                special.text = if(TextUtils.isEmpty(t?.speRequire)) "—" else t?.speRequire
                desc.text = if(TextUtils.isEmpty(t?.comment)) "—" else t?.comment
                cargoInfo.text = "${t?.name}," + "  ${t?.weight}${t?.weightUnitName}," + "  ${t?.packingTypeName}"
                carInfo.text = t?.carLengthUnitName
                paymentType.text = t?.transportPaymentModelName
                freight.text = "${t?.transportPrice}${t?.transportPriceModelName}"
                // Only tags 1 and 2 set the status text; any other tag leaves tvStatus as it was.
                if (goodsTag == 1) {
                    goodsStatusView(tvStatus, t?.status)
                } else if (goodsTag == 2) {
                    findGoodsStatusView(tvStatus,t?.applicationStatus,t?.status)
                }
                zhuangCity.text = "${t?.loadingProvince}${t?.loadingCity}${t?.loadingCountry}"
                // The address is masked, so the geocoding query carries the "*****" text and only
                // the province, city and county parts give location. Coordinates stay at -1.0
                // until the callback fires, and the map buttons pass whatever is stored.
                zhuangAddress.text = "*****"

                searchLocation(t?.loadingCity,"${zhuangCity.text}${zhuangAddress.text}") { lat, lng ->
                    zhuanglat = lat
                    zhuanglng = lng
                    zhuangName = zhuangCity.text.toString()
                }
                xieCity.text = "${t?.unloadingProvince}${t?.unloadingCity}${t?.unloadingCountry}"
                xieAddress.text = "*****"
                searchLocation(t?.unloadingCity,"${xieCity.text}${xieAddress.text}") { lat, lng ->
                    xielat = lat
                    xielng = lng
                    xieName = xieCity.text.toString()
                }

                // An end time of 0 shows only the start date. Otherwise the range shows the start
                // date and the end as formatHH; drivingStartTime must be non-null in both
                // branches.
                if(t?.drivingEndTime == 0L)
                    tvDepart.text = "${getDateToString(t.drivingStartTime!!)}${"用车"}"
                else
                    tvDepart.text = "${getDateToString(t?.drivingStartTime!!)}-${formatHH(t?.drivingEndTime!!)}${"用车"}"
                // From here t is asserted non-null, so the rest of the block reads it directly.
                if (t!!.isUrgent == 1) {
                    ivHot.visibility = View.VISIBLE
                } else {
                    ivHot.visibility = View.GONE
                }

                totalFreightLL.visibility = View.VISIBLE
                //运费补贴金额，为空或者0返回的话，补贴隐藏，否则展示出来
                if (t.freightAllowanceAmount == null || t.freightAllowanceAmount!!.compareTo(BigDecimal.ZERO) == 0) {
                    freightAllowanceLL.visibility = View.GONE
                    // With the allowance row gone, the payment row gets its own 4sp top and 15sp
                    // bottom margins.
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.setMargins(0, SizeUtils.sp2px(4f), 0, SizeUtils.sp2px(15f))
                    paymentTypeLL.layoutParams = layoutParams
                } else {
                    freightAllowanceLL.visibility = View.VISIBLE
                    var freightAllowanceStr: String = BigDecimalUtil.round2(t.freightAllowanceAmount.toString())
                    // Whole amounts lose their decimals, so "30.00" shows as "30" while "30.50"
                    // stays as is.
                    if(freightAllowanceStr.endsWith(".00")){
                        freightAllowanceStr = freightAllowanceStr.replace(".00","")
                    }
                    SpanUtils.with(freightAllowance)
                        .append("${freightAllowanceStr}元")
                        .setForegroundColor(resources.getColor(R.color.color_FFFF3750))
                        .setFontSize(SizeUtils.sp2px(16f))
                        .setBold()
                        .append("  ")
                        .append("(完成运输后由平台结算)")
                        .setForegroundColor(resources.getColor(R.color.FF333333))
                        .setFontSize(SizeUtils.sp2px(11f))
                        .create()
                }

                //总运费，只管展示
                SpanUtils.with(totalFreight)
                    .append("${t.freightAmount}元")
                    .setForegroundColor(resources.getColor(R.color.main_blue))
                    .setFontSize(SizeUtils.sp2px(16f))
                    .setBold()
                    .append("  ")
                    .append("(${t.transportPrice}*${t.weight})")
                    .setFontSize(SizeUtils.sp2px(12f))
                    .setForegroundColor(resources.getColor(R.color.text_grey))
                    .create()

                goodsDetailsConfirmViewV2(btnConfirm, btnContact, ll_bottom, t.applicationStatus, t.status)
                if (tag == 1) {
                    // The contract dialog opens only when the application waits for the driver's
                    // signature and the goods are CONFIRMED; every other state gets the
                    // pay-confirm dialog.
                    if(TextUtils.equals("WAIT_DRIVER_SIGN_CONTRACT",t.applicationStatus) && TextUtils.equals(t.status,"CONFIRMED")){
                        contractDialog.show()
                        // Called after show(), so the centered, 90%-width layout is applied to the
                        // window of the dialog now on screen.
                        setDialog2(contractDialog)
                    }else{
                        goodsPayConfirmDialog = GoodsPayConfirmDialog(this@GoodsDetailActivity,goodsRecordModel) {
                            goodsPayConfirmDialog?.dismiss()
                            id?.let { goodsId -> doConfirm(goodsId) }
                        }
                        goodsPayConfirmDialog?.show()
                        setDialog2(goodsPayConfirmDialog)
                    }
                }
                // Prefers the area contact's mobile and falls back to the shipper account when it
                // is empty.
                originMobile = if(!TextUtils.isEmpty(t.areaContactMobile)) t.areaContactMobile else t.goodOwnerAccount
                originMobile?.let {
                    // This runs after every successful details load, so with alertPhone set each
                    // refresh (grab, contract callback, payment return) starts the dial flow
                    // again.
                    if(alertPhone == true){
                        createVirtualPhoneNum(it) { (phoneNo) -> startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNo"))) }
                    }
                }
            }

        })
    }

    //签约接口
    fun docreateContract(goodsId:Long) {
        val createContractRequest = CreateContractRequest(goodsId)
        Biz.createContract(createContractRequest,this,object : KhaosResponseSubscriber<CreateContractModel>(){
            override var baseActivity: BaseActivity?
                get() = this@GoodsDetailActivity
                set(value) {}


            override fun onResultData(t: CreateContractModel?) {
                // The e-sign page opens only once all three permissions are granted; a denial does
                // nothing.
                requestPermission(arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE),{
                    t?.let { EsignSdk.getInstance().startH5Activity(this@GoodsDetailActivity, it.url) }
                },{ })
            }
        })
    }

    @Subscribe
    fun processResult(event: AuthEvent){ // 从 eSign 获取签名结果
        // Both checks are case-insensitive substring matches, so only a result containing both
        // "success" and "sign" triggers the callback; a null result becomes "" and is ignored.
        if((event.result?.lowercase() ?: "").contains("success".lowercase())){
            if((event.result?.lowercase() ?: "").contains("sign".lowercase())){
                docontractCallBack()
            }
        }
    }


    //签约回调接口
    fun docontractCallBack(){
        // A null id sends order 0; unlike the toLongOrNull in contractDialog, toLong throws on a
        // non-numeric id.
        val orderId = id?.toLong() ?: 0L
        val driverAccount = userInfo?.userCode ?: ""
        Biz.contractCallBack(ContractCallBackRequest(orderId,driverAccount),this,object : KhaosResponseSubscriber<String>(){
            override var baseActivity: BaseActivity?
                get() = this@GoodsDetailActivity
                set(value) {}


            override fun onResultData(t: String?) {
                doGoodsDetails(id)
                bus.post(EventMessage(this@GoodsDetailActivity::class.java.simpleName,"GoodsFragment","refresh"))
                ToastUtils.showShort("签署成功！")
            }
        })
    }

    /**
     * Centers the dialog at 90% of screen width, e.g. 1080 px gives 972 px; height wraps its
     * content.
     */
    private fun setDialog2(dialog: Dialog?) {
        val dialogWindow: Window? = dialog?.window
        dialogWindow?.setGravity(Gravity.CENTER)
        var p: WindowManager.LayoutParams? = dialogWindow?.attributes // 获取对话框当前的参数值

        p?.height = WindowManager.LayoutParams.WRAP_CONTENT
        p?.width = (ScreenUtils.getScreenWidth() * 0.9).toInt()// 宽度设置为屏幕的0.9

        dialogWindow?.attributes = p // 设置生效
    }

    //抢单
    fun doConfirm(goodsId: String) {
        Biz.grabbingOrder(goodsId, this, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                // After a grab the shipper-contact dialog opens and details reload. GoodsFragment
                // gets an empty payload, not "refresh".
                dialog?.show()
                doGoodsDetails(goodsId)
                bus.post(EventMessage(this@GoodsDetailActivity::class.java.simpleName, "GoodsFragment", ""))
            }

            override var baseActivity: BaseActivity?
                get() = this@GoodsDetailActivity
                set(value) {}


        })
    }

    /**
     * 创建虚拟电话的方法
     */
    fun createVirtualPhoneNum(phoneNoB:String,callback :(response: CreateSubscriptionResponse) -> Unit) {
        doQuerySubscription(phoneNoB,callback)
    }

    fun doCreateSubscription(phoneNoB:String,callback:(response: CreateSubscriptionResponse) -> Unit){
        val mobile = userInfo?.mobile ?: return
        // Expiry is five days ahead in epoch milliseconds: 1000*60*60*24*5 = 432,000,000 ms added
        // to the current time, sent as a string.
        val expiration = (System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 5.toLong())).toString()
        val createSubscriptionRequest = CreateSubscriptionRequest(expiration,mobile,phoneNoB)
        Biz.createSubscription(createSubscriptionRequest,this,object : KhaosResponseSubscriber<CreateSubscriptionResponse>(){
            override var baseActivity: BaseActivity?
                get() = this@GoodsDetailActivity
                set(value) {}


            override fun onResultData(t: CreateSubscriptionResponse?) {
                // With no response body the callback still runs, with phoneNoB as the first field;
                // the dialing callers destructure that first field, so the shipper's own number is
                // dialed.
                if(t == null) {
                    callback(CreateSubscriptionResponse(phoneNoB,""))
                } else {
                    callback(t)
                }
            }
        })
    }

    /**
     * Looks up an existing virtual-number subscription first and creates one only when the query
     * returns nothing. Without a logged-in user mobile it returns early, the callback never runs
     * and nothing is dialed.
     */
    fun doQuerySubscription(phoneNoB:String,callback:(response: CreateSubscriptionResponse) -> Unit){
        val mobile = userInfo?.mobile ?: return
        val querySubscriptionRequest = QuerySubscriptionRequest(mobile,phoneNoB)
        Biz.querySubscription(querySubscriptionRequest,this,object : KhaosResponseSubscriber<CreateSubscriptionResponse>(){
            override var baseActivity: BaseActivity?
                get() = this@GoodsDetailActivity
                set(value) {}


            override fun onResultData(t: CreateSubscriptionResponse?) {
                if(t == null){
                    doCreateSubscription(phoneNoB,callback)
                } else {
                    callback(t)
                }
            }

        })
    }

    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "GoodsFragment" -> if (t is String && TextUtils.equals(t, "refresh")) {
                doGoodsDetails(id)
            }
            "PayActivity" -> if(t == RouterConstant.PAYRESOURCE.PAY_TECH){
                id?.let {
                    doGoodsDetails(it)
                    dialog?.show()
                }
            }
            "CouponPayActivity" -> {
                if(t == RouterConstant.PAYRESOURCE.PAY_TECH){
                    id?.let {
                        doGoodsDetails(it)
                        dialog?.show()
                    }
                }else if(t is String && TextUtils.equals(t, "refresh")){
                    doGoodsDetails(id)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        coderDestory()
        dialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.e(TAG,"onActivityResult${resultCode}")
        // Results other than RESULT_OK are ignored. A successful auth return records SP_AUTH as 1
        // and reloads details.
        if (resultCode != Activity.RESULT_OK)return
        if(requestCode == RouterConstant.REQUEST_TO_QUTH){
            SpStoreUtil.putInt(SP_AUTH,1)
            doGoodsDetails(id)
        }

    }

}
