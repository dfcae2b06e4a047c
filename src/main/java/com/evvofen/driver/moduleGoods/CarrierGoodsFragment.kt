/*
 * Shows a driver a paged list of goods, filtered by a loading and an unloading region chosen in a
 * three-level province, city and area picker. Address data comes from a local cache and is fetched
 * from the server when the cache is empty. Each search result is appended to the shared list that
 * feeds the adapter. The page number and last-page flag keep paging in order, and a touch block
 * stops the list from being scrolled while a request is in flight. The fragment binds to
 * SocketService, which pushes contract-sign and new-order messages through onReceive; each opens a
 * dialog, and only one of each kind can be open at a time. A three-step tutorial overlay uses
 * fixed demo goods cards and moves on by itself every three seconds.
 */
package com.evvofen.driver.moduleGoods

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.ext.execute
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.blankj.utilcode.util.SpanUtils
import com.evvofen.driver.Constanst.SP_AUTH
import com.evvofen.driver.Constanst.SP_SHOW_GUIDE
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.MainActivity
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.cache
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.adapter.GoodsListAdapter
import com.evvofen.driver.moduleGoods.model.AddressModel
import com.evvofen.driver.moduleGoods.model.AddressParseModel
import com.evvofen.driver.moduleGoods.model.GoodsListModel
import com.evvofen.driver.moduleGoods.model.GoodsListParamModel
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.moduleGoods.model.SocketResponseModel
import com.evvofen.driver.moduleGoods.service.SocketService
import com.evvofen.driver.moduleMine.model.RouteModel
import com.evvofen.driver.moduleOrder.model.AreaBean
import com.evvofen.driver.moduleOrder.model.CityBean
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.userstatistics.doUserOwnerInfo
import com.evvofen.driver.utils.GetJsonDataUtil
import com.evvofen.driver.utils.goodsConfirmViewV2
import com.evvofen.driver.utils.goodsStatusView
import com.evvofen.driver.widget.ActivityDialog
import com.evvofen.driver.widget.CarrierWaybillDialog
import com.evvofen.driver.widget.ContractConfirmDialog
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.MessageShipperDialog
import com.evvofen.driver.widget.RouteSettingDialog
import com.evvofen.driver.widget.VieDialog2
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket

/**
 * Fields are filled in initView, so none of the lateinit views can be used before onCreateView has
 * run.
 */
class CarrierGoodsFragment : BaseFragment() {
    lateinit var zhaunghuo: RelativeLayout
    lateinit var xiehuo: RelativeLayout
    /**
     * Picker data as three parallel lists: options2Items[i] holds the cities of province i, and
     * options3Items[i][c] holds the areas of city c in that province.
     */
    var options1Items: MutableList<JsonBean> = ArrayList()
    var options2Items: MutableList<MutableList<CityBean>> = ArrayList()
    var options3Items: MutableList<MutableList<MutableList<AreaBean>>> = ArrayList()
    lateinit var tvZhuanghuo: TextView
    lateinit var tvXiehuo: TextView
    val list: MutableList<GoodsRecordModel> = ArrayList()
    lateinit var smartRl: SmartRefreshLayout
    lateinit var rv: RecyclerView
    lateinit var goodsListAdapter: GoodsListAdapter
    lateinit var loading: LoadingLayout
    val getJsonDataUtil = GetJsonDataUtil()
    /**
     * Current loading-region filter. An empty part means that level is not narrowed, and these
     * values are sent as the loading AddressModel in doSearchGoods.
     */
    var zhuangProvince: String? = ""
    var zhuangCity: String? = ""
    var zhuangCountry: String? = ""
    /**
     * Current unloading-region filter, handled the same way as the loading fields and sent as the
     * unloading AddressModel.
     */
    var xieProvince: String? = ""
    var xieCity: String? = ""
    var xieCountry: String? = ""
    var request: Request? = null
    var client: OkHttpClient? = null
    var webSocket: WebSocket? = null
    lateinit var dialog: MessageShipperDialog

    lateinit var record: RelativeLayout

    //page
    var page: Int = 1
    lateinit var cl: ConstraintLayout
    lateinit var btnOpen: TextView
    lateinit var guidePage: LinearLayout

    lateinit var guide2: RelativeLayout
    /**
     * Set from the server's last flag after each page arrives; once true, load-more stops asking
     * for pages.
     */
    var last: Boolean = false
    /**
     * Goods id of the last card whose confirm button was tapped. The shipper dialog's confirm
     * action reads it to open that goods' detail.
     */
    var goodsId = ""
    var webDialog: ActivityDialog? = null
    val dialogList: MutableList<Dialog> = ArrayList()
    lateinit var awardHome: ImageView
    /**
     * Dialogs held in these fields double as "already showing" guards; createCarrierNewOrderDialog
     * and createContractDialog return early while theirs is non-null.
     */
    var loadDialog: CarrierWaybillDialog? = null
    var vieDialog2: VieDialog2? = null
    var contractdialog: ContractConfirmDialog<SocketResponseModel>? = null
    /**
     * Sets the guide fade durations, parses address data off the main flow and binds to
     * SocketService. The binding lets the service pass messages back to this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MobclickAgent.onEvent(activity, "00001")
        doUserOwnerInfo(activity)
        // Both fades last 600 ms, and fillAfter keeps each animation's final alpha once it ends.
        enterAnimation.duration = 600L
        enterAnimation.fillAfter = true
        exitAnimation.duration = 600L
        exitAnimation.fillAfter = true

        // execute runs initJsonData as the first block and passes its result to the second. A null
        // result means the cache was empty and a server fetch has started, so the picker lists are
        // left as they are.
        execute({ initJsonData() }) {
            it?.let {
                options1Items = it.options1Items
                options2Items = it.options2Items
                options3Items = it.options3Items
            }
        }
        // With BIND_AUTO_CREATE the service is created if it is not running. The connection is
        // kept in conn so that onDestroy can unbind the same object.
        val bindIntent = Intent(activity, SocketService::class.java)

        conn = MyConn()
        activity?.bindService(bindIntent, conn as MyConn, Context.BIND_AUTO_CREATE)
    }


    /**
     * Fetches the address tree from the server and stores it in the cache under "ADDRESS_SOURCE".
     * It then parses it again so the picker lists are filled.
     */
    fun doGetAndroidAddress() {
        Biz.getAndroidAddress(activity, object : KhaosResponseSubscriber<ArrayList<JsonBean>>() {
            override fun onSubscribe(d: Disposable) {}

            override fun onComplete() {}

            override fun onResultData(t: ArrayList<JsonBean>?) {
                // An empty or null response is not cached, so the next initJsonData call fetches
                // again rather than parsing nothing.
                if (t == null || t.isEmpty()) return
                cache.put("ADDRESS_SOURCE", t)
                // Reads back the data it has just cached. Because the cache now has entries,
                // initJsonData takes its parse branch and does not call this method again.
                execute({ initJsonData() }) {
                    it?.let {
                        options1Items = it.options1Items
                        options2Items = it.options2Items
                        options3Items = it.options3Items
                    }
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}

        })
    }

    /**
     * Fade-in and fade-out used as the enter and exit animations of every guide page. Their
     * durations are set in onCreate.
     */
    var enterAnimation: Animation = AlphaAnimation(0f, 1f)
    var exitAnimation: Animation = AlphaAnimation(1f, 0f)
    override fun onResume() {
        super.onResume()
    }

    /**
     * The layout is inflated with no parent, so its root layout params are not taken from the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_carrier_goods, null)
        initView(view)

        return view
    }

    /**
     * Builds the three picker lists from the cached address tree and stores the result in the
     * cache under "ADDRESSPARSEMODEL". When the cache holds nothing it starts doGetAndroidAddress
     * and returns null.
     */
    internal fun initJsonData(): AddressParseModel? {//解析数据
        val addressList = cache.getAsObject("ADDRESS_SOURCE") as ArrayList<JsonBean>?

        if (addressList != null && addressList.size > 0) {
            // Example: a tree of 2 provinces, the first with 3 cities of 4 areas each.
            // options1Items gets 2 entries, options2Items[0] gets 3 cities, and options3Items[0]
            // gets 3 lists of 4 areas.
            val jsonBean = addressList.toMutableList()

            // Only the province list is cleared here; the city and area lists are appended to
            // below.
            options1Items.clear()
            options1Items.addAll(jsonBean)

            for (i in jsonBean.indices) {//遍历省份
                val cityList: MutableList<CityBean> = ArrayList()//该省的城市列表（第二级）
                val province_AreaList: MutableList<MutableList<AreaBean>> = ArrayList()//该省的所有地区列表（第三极）

                // Cities and their area lists are added in the same order, so index c in cityList
                // matches index c in province_AreaList. The picker relies on this.
                for (c in jsonBean[i].city.indices) {//遍历该省份的所有城市
                    val city = jsonBean[i].city[c]
                    cityList.add(city)//添加城市

                    //该城市的所有地区列表
                    val city_AreaList = ArrayList<AreaBean>()
                    city_AreaList.addAll(jsonBean[i].city[c].area)
                    province_AreaList.add(city_AreaList)
                }

                // Added once per province, in province order, which keeps options2Items and
                // options3Items lined up with options1Items by index.
                options2Items.add(cityList)
                options3Items.add(province_AreaList)
            }
            val addressParseModel = AddressParseModel(options1Items, options2Items, options3Items)
            cache.put("ADDRESSPARSEMODEL", addressParseModel)
            return addressParseModel
        } else {
            doGetAndroidAddress()
            return null
        }
    }

    /**
     * Handles messages keyed by sender. A contract-sign key opens the contract dialog, and a
     * receiving-order key treats the payload as a SocketResponseModel and opens the new-order
     * dialog. Any other key goes to the base class only.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        if (from == "MSG_CONTRACT_SIGN") {
            createContractDialog(SocketResponseModel("MSG_CONTRACT_SIGN"))
        } else if (from == "MSG_ORDER_RECEIVING_MSG") {
            val data = t as SocketResponseModel
            createCarrierNewOrderDialog(data)
        }
    }

    private fun initView(view: View) {
        // Confirming opens goods detail only when goodsId has been set by a card's confirm button.
        // GOODSTAG 1 marks the regular list as the source, and ALERTPHONE is set to true.
        dialog = MessageShipperDialog(activity, object : MessageShipperDialog.ConfirmListner {
            override fun onCancel(view: View?) {
                this@CarrierGoodsFragment.dialog.dismiss()
            }

            override fun onConfirm(view: View?) {
                this@CarrierGoodsFragment.dialog.dismiss()
                if (!TextUtils.isEmpty(goodsId)) {
                    val bundle = Bundle()
                    bundle.putString(RouterConstant.GOODS_ID, goodsId)
                    bundle.putInt(RouterConstant.GOODSTAG, 1) //指示来自常规抢单 还是推荐抢单
                    bundle.putBoolean(RouterConstant.ALERTPHONE, true)
                    routers.toGoodsDetailActivity(activity, bundle)
                }
            }

        })
        zhaunghuo = view.findViewById(R.id.rl_zhuanghuo)
        tvZhuanghuo = view.findViewById(R.id.tv_zhuanghuo)
        // Both region rows open the same picker. The TextView passed in tells the picker callback
        // which set of filter fields to update.
        zhaunghuo.OnClick {
            showPickerView(tvZhuanghuo)
        }

        xiehuo = view.findViewById(R.id.rl_xiehuo)
        tvXiehuo = view.findViewById(R.id.tv_xiehuo)
        xiehuo.OnClick {
            showPickerView(tvXiehuo)
        }

        loading = view.findViewById(R.id.loading_layout)

        // The filter fields outlive the view, so a recreated view shows the earlier selection
        // again. Nulls are skipped by isEmpty, but the text is still built by plain concatenation.
        if (!TextUtils.isEmpty(zhuangProvince) || !TextUtils.isEmpty(zhuangCity) || !TextUtils.isEmpty(zhuangCountry)) {
            tvZhuanghuo.text = "" + zhuangProvince + zhuangCity + zhuangCountry
        }
        if (!TextUtils.isEmpty(xieProvince) || !TextUtils.isEmpty(xieCity) || !TextUtils.isEmpty(xieCountry)) {
            tvXiehuo.text = "" + xieProvince + xieCity + xieCountry
        }
        record = view.findViewById(R.id.rl_storage)
        // Opens the find-record screen only while the fragment is attached to an activity.
        record.OnClick {
            activity?.let {
                routers.toGoodFindRecordActivity(it, null)
            }
        }
        smartRl = view.findViewById(R.id.smartRl)
        rv = view.findViewById(R.id.rv)
        smartRl.setRefreshHeader(ClassicsHeader(activity))
        smartRl.setRefreshFooter(ClassicsFooter(activity))

        // Pull-to-refresh starts a reload from page 1. The header is closed at once rather than
        // when the response arrives.
        smartRl.setOnRefreshListener {
            refresh()
            it.finishRefresh()
        }
        // Load-more asks for the next page until the server has reported the last one. After that,
        // the footer shows its no-more-data state.
        smartRl.setOnLoadMoreListener {
            if (!last) {
                page++
                doSearchGoods()
                it.finishLoadMore()
            } else {
                it.finishLoadMoreWithNoMoreData()
            }
        }
        // linearLayoutManager is lazy, so this first use creates the
        // WrapContentLinearLayoutManager.
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = linearLayoutManager
        goodsListAdapter = GoodsListAdapter(R.layout.fragment_goods_item, list, 1)
        rv.adapter = goodsListAdapter
        // The size check skips clicks on positions that are out of range after the list has been
        // cleared.
        goodsListAdapter.setOnItemClickListener { adapter, itemView, position ->
            if (list.size > position) {
                val goodsRecordModel = list[position]
                val id = goodsRecordModel.id
                val bundle = Bundle()
                bundle.putString(RouterConstant.GOODS_ID, id)
                bundle.putInt(RouterConstant.GOODSTAG, 1) //指示来自常规抢单 还是推荐抢单
                routers.toGoodsDetailActivity(activity, bundle)
            }
        }
        goodsListAdapter.setOnConfirmListener(object : GoodsListAdapter.OnBtnConfirmListener {

            // Stores the goods id for the shipper dialog. Navigation uses the id of the row at
            // position, which may differ from the goodsId argument.
            override fun onBtnConfirmClick(view: View, goodsId: String, position: Int, isAssign: Boolean) {
                this@CarrierGoodsFragment.goodsId = goodsId
                if (list.size > position) {
                    val goodsRecordModel = list[position]
                    val id = goodsRecordModel.id
                    val bundle = Bundle()
                    bundle.putString(RouterConstant.GOODS_ID, id)
                    bundle.putInt(RouterConstant.GOODSTAG, 1) //指示来自常规抢单 还是推荐抢单
                    routers.toGoodsDetailActivity(activity, bundle)
                }
            }


        })

        // Retry hides the error view and starts the refresh animation. The refresh listener then
        // reloads from page 1.
        loading.setRetryListener(View.OnClickListener {
            loading.showContent()
            smartRl.autoRefresh()
        })
        btnOpen = view.findViewById(R.id.btn_open)
        cl = view.findViewById(R.id.cl_vip)
        cl.OnClick { }
        // The fragment's simple class name is passed as the source of the card purchase screen.
        btnOpen.OnClick {
            val bundle = Bundle()
            bundle.putString(RouterConstant.CARDS_BUY_FROM, this@CarrierGoodsFragment::class.java.simpleName);
            routers.toCardsBuy(activity, bundle)
        }

        // The guide preference is read and logged only here. The in-layout guide panel is hidden
        // whatever its value.
        guidePage = view.findViewById(R.id.guide_page)
        val showGuide = SpStoreUtil.getBoolean(SP_SHOW_GUIDE, true)
        LogUtils.e(TAG, "showGuide:" + showGuide)
        guidePage.visibility = View.GONE
        // Posting to the list runs these calls after the current layout pass. The context is cast
        // to MainActivity, so the fragment must be hosted there.
        rv.post {
            showonGuideFinish()
            (context as MainActivity).guideShowFinish
        }
        awardHome = view.findViewById(R.id.award_home)
        awardHome.isClickable = true
        awardHome.visibility = View.GONE

        // Loads page 1 as soon as the view is built.
        refresh()
    }

    fun showonGuideFinish() {

    }

    /**
     * Fills the three demo cards inside the in-layout guide panel with fixed sample goods, each in
     * a different status, and gives their buttons no action.
     */
    fun initGuidePage() {
        val guide1 = guidePage.findViewById<RelativeLayout>(R.id.guide1)
        initGuidePage(guide1,
                null,
                "PUBLISHING",
                "江苏 泰州",
                "江苏 宿迁",
                "豆粕",
                "33t",
                "13m",
                "高栏/厢式",
                "今天9:00点用车",
                "70",
                "元/吨"
        ) { }
        guide2 = guidePage.findViewById<RelativeLayout>(R.id.guide2)
        initGuidePage(guide2,
                null,
                "PUBLISHING",
                "江苏 泰州",
                "陕西 咸阳",
                "豆粕",
                "33t",
                "13m",
                "高栏/厢式",
                "今天9:00点用车",
                "230",
                "元/吨"
        ) { }

        var guide3 = guidePage.findViewById<RelativeLayout>(R.id.guide3)
        initGuidePage(guide3,
                "ASSIGNED",
                "CLOSED",
                "江苏 泰州",
                "河南 信阳",
                "豆粕",
                "33t",
                "13m",
                "高栏/厢式",
                "今天9:00点用车",
                "120",
                "元/吨"
        ) { }

    }

    /**
     * Binds one goods-card layout to the given strings. It looks up child views by the card item
     * ids, so the view passed in must contain them.
     */
    fun initGuidePage(
            view: View,
            applicationStatusStr: String?,
            statusStr: String,
            deliveryCityStr: String,
            destinationCityStr: String,
            cargoNameStr: String,
            carweightStr: String,
            carlengthStr: String,
            carTypeStr: String,
            timeStr: String,
            priceStr: String,
            unitStr: String,
            click: (View) -> Unit
    ) {
        val deliveryCity = view.findViewById<TextView>(R.id.deliveryCity)
        val destinationCity = view.findViewById<TextView>(R.id.destinationCity)
        val status = view.findViewById<TextView>(R.id.tv_goods_status)
        val cargoName = view.findViewById<TextView>(R.id.tv_cargoName)
        val carweight = view.findViewById<TextView>(R.id.tv_carweight)
        val carlength = view.findViewById<TextView>(R.id.tv_carlength)
        val carType = view.findViewById<TextView>(R.id.tv_cartype)
        val time = view.findViewById<TextView>(R.id.tv_time)
        val price = view.findViewById<TextView>(R.id.tv_price)
        val btnStatus = view.findViewById<Button>(R.id.btn_status)
        val unit = view.findViewById<TextView>(R.id.tv_unit)

        deliveryCity.text = deliveryCityStr
        destinationCity.text = destinationCityStr

        // Status text and style come from goodsStatusView, based on the status string.
        goodsStatusView(status, statusStr)

        cargoName.text = cargoNameStr
        carweight.text = carweightStr
        carlength.text = carlengthStr
        carType.text = carTypeStr

        time.text = timeStr
        price.text = priceStr
        unit.text = unitStr

        // The button's look depends on both the application status and the goods status. A null
        // application status is passed through as it is.
        goodsConfirmViewV2(btnStatus, applicationStatusStr, statusStr)
        // The click is forwarded to the caller's lambda with the clicked view.
        btnStatus.OnClick { click(it) }
    }

    /**
     * Requests the current page of goods, 20 per page, for the chosen loading and unloading
     * regions, and appends the results to the shared list.
     */
    fun doSearchGoods() {
        // AddressModel takes city, area, an empty third value and then province, in that order.
        var loadingAddressModel: AddressModel? = AddressModel(zhuangCity, zhuangCountry, "", zhuangProvince)
        var unLoadingAddressModel: AddressModel? = AddressModel(xieCity, xieCountry, "", xieProvince)
        // Choosing "全国" as the province sends null instead of an address, so that side is not
        // filtered by region.
        if (TextUtils.equals(zhuangProvince, "全国")) {
            loadingAddressModel = null
        }
        if (TextUtils.equals(xieProvince, "全国")) {
            unLoadingAddressModel = null
        }
        // The first argument is an empty list, so no further filter is sent.
        val goodsListParamModel = GoodsListParamModel(ArrayList(), loadingAddressModel, page, 20, unLoadingAddressModel)
        Biz.searchGoodsV3(goodsListParamModel, activity, object : KhaosResponseSubscriber<GoodsListModel>() {
            override fun onResultData(t: GoodsListModel?) {
                loading.showContent()
                val records = t?.records

                // The empty view is shown only when this page is empty and nothing was loaded
                // before. An empty later page keeps the rows already shown.
                if ((records == null || records.size == 0) && list.isEmpty()) {
                    loading.showEmpty()
                }
                records?.let { list.addAll(it) }
                goodsListAdapter.notifyDataSetChanged()

                t?.first
                // The server's last flag and page number replace the local ones. The next
                // load-more increments from the page the server reports.
                last = t?.last!!
                page = t!!.page
                // Lifts the touch block that refresh set, so the list can be scrolled again once
                // the data has arrived.
                enableRecycler(true)
            }

            // On failure the error view is shown and touch is allowed again, so retry or
            // pull-to-refresh can be used.
            override fun onError(e: Throwable) {
                super.onError(e)
                loading.showError()
                enableRecycler(true)
            }

            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}
        })
    }

    /**
     * Shows the region picker. The chosen province, city and area are written to the loading or
     * the unloading fields, depending on which TextView is passed.
     */
    fun showPickerView(txt: TextView) {// 弹出选择器
        // The three ints are the selected indexes at each level and index straight into the
        // parallel picker lists.
        val pvOptions = OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, options2, options3, v -> //返回的分别是三个级别的选中位置
            if (txt === tvZhuanghuo) {
                zhuangProvince = options1Items[options1].name
                zhuangCity = options2Items[options1][options2].name
                zhuangCountry = options3Items[options1][options2][options3].name
                // "全省" as the city means the whole province, so the city is cleared. For example,
                // a province plus "全省" plus "全市" leaves only the province name in the text and in
                // the request.
                if (TextUtils.equals(zhuangCity, "全省")) {
                    zhuangCity = ""
                }
                // "全市" or "全区" as the area clears the area, so the search covers the whole city.
                if (TextUtils.equals(zhuangCountry, "全市") || TextUtils.equals(zhuangCountry, "全区")) {
                    zhuangCountry = ""
                }
                txt.setText("" + zhuangProvince + zhuangCity + zhuangCountry)
            } else if (txt === tvXiehuo) {
                xieProvince = options1Items[options1].name
                xieCity = options2Items[options1][options2].name
                xieCountry = options3Items[options1][options2][options3].name

                if (TextUtils.equals(xieCity, "全省")) {
                    xieCity = ""
                }
                if (TextUtils.equals(xieCountry, "全市") || TextUtils.equals(xieCountry, "全区")) {
                    xieCountry = ""
                }
                txt.setText("" + xieProvince + xieCity + xieCountry)
            }
            // A new region always restarts paging at page 1 with an empty list before searching.
            list.clear()
            page = 1
            doSearchGoods()
        }
        ).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).setItemVisibleCount(8).build<JsonBean>()

        // If setPicker or show throws, the stack trace is printed and no picker appears.
        try {
            pvOptions.setPicker(options1Items, options2Items, options3Items)
            pvOptions.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled. Any other result code is ignored after the base
        // call.
        if (resultCode == Activity.RESULT_OK) {
            // A successful return from the auth screen stores 1 under SP_AUTH and reloads the
            // list.
            if (requestCode == RouterConstant.REQUEST_TO_QUTH) {
                SpStoreUtil.putInt(SP_AUTH, 1)
                refresh()
            } else if (requestCode == RouterConstant.REQUEST_CODE_ADD_ROUTE) {
                // Returning with a route added closes the route-setting dialog that launched that
                // screen.
                routeSettingDialog?.dismiss()
            }
        }
    }

    /**
     * Clears the list, resets to page 1 and requests again. Touch on the list is blocked until the
     * response or the error handler enables it.
     */
    override fun refresh() {//刷新
        list.clear()
        page = 1
        doSearchGoods()
        enableRecycler(false)
    }

    /**
     * Blocks or allows touch on the list by swapping its touch listener.
     */
    fun enableRecycler(enable: Boolean) {
        // The listener returns true, which consumes the touch, when enable is false. When enable
        // is true it returns false and lets the RecyclerView handle the event.
        rv.setOnTouchListener { v, event -> !enable }
    }

    var conn: ServiceConnection? = null

    /**
     * Connection to SocketService that hands this fragment to the service's binder once connected.
     */
    inner class MyConn : ServiceConnection {
        /**
         * The binder is cast to SocketService.MyBinder, so only that service's binder can arrive
         * here.
         */
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtils.d(TAG, "onServiceConnected:" + name)
            (service as SocketService.MyBinder).setFragmentCarrier(this@CarrierGoodsFragment)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtils.d(TAG, "onServiceDisconnected:" + name)
        }
    }

    /**
     * Unbinds the connection bound in onCreate, but only while an activity is still attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.let { activity?.unbindService(conn as MyConn) }
    }

    /**
     * Centres the dialog and sizes it to 70% of the screen height and 90% of its width. On a 1080
     * x 1920 screen that is 972 px wide and 1344 px high.
     */
    private fun setDialog(dialog: Dialog?) {
        val d002Window = dialog?.window
        d002Window?.setGravity(Gravity.CENTER)
        val p = d002Window?.attributes // 获取对话框当前的参数值
        p?.height = (ScreenUtils.getScreenHeight() * 0.7).toInt() // 高度设置为屏幕的0.7
        p?.width = (ScreenUtils.getScreenWidth() * 0.9).toInt() // 宽度设置为屏幕的0.9
        d002Window?.attributes = p // 设置生效
    }

    /**
     * Centres the dialog at 90% of the screen width and lets its height wrap the content.
     */
    private fun setDialog2(dialog: Dialog?) {

        val d002Window = dialog?.window
        d002Window?.setGravity(Gravity.CENTER)
        val p = d002Window?.attributes // 获取对话框当前的参数值
        p?.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度自适应内容
        p?.width = (ScreenUtils.getScreenWidth() * 0.9).toInt() // 宽度设置为屏幕的0.9
        d002Window?.attributes = p // 设置生效
    }


    /**
     * Loads the user's saved routes and opens the route-setting dialog only when none exist.
     */
    fun doQueryAddress(userCode: String?) {
        Biz.queryAddress(userCode, activity, object : KhaosResponseSubscriber<List<RouteModel>>() {
            override fun onResultData(t: List<RouteModel>?) {
                if (t == null || t.size == 0) {
                    setDialog2(routeSettingDialog)
                    routeSettingDialog.show()
                }
            }

            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}
        })
    }

    //设置dialog路线
    val routeSettingDialog: RouteSettingDialog by lazy {
        // Built on first use. Its callback starts the add-route screen from this fragment with
        // REQUEST_CODE_ADD_ROUTE, so the result returns to onActivityResult, which closes this
        // dialog.
        RouteSettingDialog(activity) { routes ->
            val bundle = Bundle()
            bundle.putString(RouterConstant.FROM, javaClass.simpleName)
            routers.toRouteAddActivity(this, bundle, RouterConstant.REQUEST_CODE_ADD_ROUTE)
        }
    }

    val linearLayoutManager: LinearLayoutManager by lazy {
        // Lazy, so one manager instance is created and used for the list.
        WrapContentLinearLayoutManager(context)
    }

    /**
     * Shows a three-page tutorial overlay around targetView. Each page shows a demo goods card in
     * a later order status, and the pages move on by themselves after three seconds each.
     */
    fun showGuidePage(targetView: View) {
        // Local flag so that the finish steps in onRemoved run no more than once per call to this
        // method.
        var isShowed = false
        // alwaysShow(true) shows the guide on every call, and setEverywhereCancelable(false) on
        // each page means a tap outside it does not close it.
        NewbieGuide.with(this)
                .setLabel("page")
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onRemoved(controller: Controller) {
                        LogUtils.e(TAG, "NewbieGuide " + " onRemoved: ")
                        LogUtils.e(TAG, "isResumed: " + isResumed)
                        // The finish steps run only while the fragment is resumed. They hide the
                        // in-layout guide panel and reach MainActivity through the context cast.
                        if (isResumed && !isShowed) {
                            isShowed = true
                            guidePage.visibility = View.GONE
                            showonGuideFinish()
                            (context as MainActivity).guideShowFinish
                        }
                    }

                    override fun onShowed(controller: Controller) {
                        Log.e(TAG, "NewbieGuide onShowed: ")
                        LogUtils.e(TAG, "SP_SHOW_GUIDE:" + SP_SHOW_GUIDE)
                        LogUtils.e(TAG, "ACCOUNT:" + SpStoreUtil.getString("ACCOUNT_PHONE", ""))
                        // Stores false under SP_SHOW_GUIDE once the overlay is shown.
                        SpStoreUtil.putBoolean(SP_SHOW_GUIDE, false)
                    }
                })
                .setOnPageChangedListener { page -> LogUtils.e(TAG, "page:$page") }
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(targetView, HighLight.Shape.ROUND_RECTANGLE, SizeUtils.dp2px(10f), SizeUtils.dp2px(2f), null)
                        .setLayoutRes(R.layout.layer_guide)
                        .setOnLayoutInflatedListener { view, controller ->
                            val emptyBar = view.findViewById<View>(R.id.empty_bar);
                            val layoutParams = emptyBar.layoutParams
                            // Sets the spacer's height to the status bar height so the overlay
                            // content starts below it.
                            layoutParams.height = BarUtils.getStatusBarHeight()

                            val skip = view.findViewById<TextView>(R.id.guide_skip)
                            val guide2 = view.findViewById<RelativeLayout>(R.id.guide2)
                            // One shared Runnable, so both skip and a tap on the demo button can
                            // cancel the same pending auto-advance.
                            val nextPage = Runnable { controller.showPage(1) }
                            // Skip cancels the pending move to page 1 first, so it cannot fire
                            // after the guide has been removed.
                            skip.OnClick {
                                guide2.removeCallbacks(nextPage)
                                controller.remove()
                            }

                            initGuidePage(guide2,
                                    null,
                                    "PUBLISHING",
                                    "江苏 泰州",
                                    "陕西 咸阳",
                                    "豆粕",
                                    "33t",
                                    "13m",
                                    "高栏/厢式",
                                    "今天9:00点用车",
                                    "230",
                                    "元/吨"
                            ) {
                                // Tapping the demo "take order" button moves on at once and
                                // cancels the timed move.
                                guide2.removeCallbacks(nextPage)
                                controller.showPage(1)
                            }

                            // After 3000 ms with no tap, the guide moves to page index 1.
                            guide2.postDelayed(nextPage, 3000L)


                            val guide_tip = view.findViewById<TextView>(R.id.guide_tip)
                            // Builds the tip text in three runs; the middle run is drawn in the
                            // highlight colour.
                            SpanUtils.with(guide_tip)
                                    .append("接收到感兴趣的货源，").setFontSize(SizeUtils.sp2px(14F)).setForegroundColor(resources.getColor(R.color.white))
                                    .append("点击“我要接单”").setForegroundColor(resources.getColor(R.color.color_FF39FF2B))
                                    .append("快速抢单").setForegroundColor(resources.getColor(R.color.white))
                                    .create()
                        }

                        .setEverywhereCancelable(false)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                ).addGuidePage(GuidePage.newInstance()
                    .addHighLight(targetView, HighLight.Shape.ROUND_RECTANGLE, SizeUtils.dp2px(10f), SizeUtils.dp2px(2f), null)
                    .setLayoutRes(R.layout.layer_guide)
                    .setOnLayoutInflatedListener { view, controller ->
                        val emptyBar = view.findViewById<View>(R.id.empty_bar);
                        val layoutParams = emptyBar.layoutParams
                        layoutParams.height = BarUtils.getStatusBarHeight()

                        val skip = view.findViewById<TextView>(R.id.guide_skip)
                        skip.OnClick { controller.remove() }
                        val rl_hand = view.findViewById<RelativeLayout>(R.id.rl_hand)
                        // The hand indicator is hidden on this page.
                        rl_hand.visibility = View.GONE

                        val guide2 = view.findViewById<RelativeLayout>(R.id.guide2)
                        initGuidePage(guide2,
                                "ASSIGNING",
                                "ASSIGNING",
                                "江苏 泰州",
                                "陕西 咸阳",
                                "豆粕",
                                "33t",
                                "13m",
                                "高栏/厢式",
                                "今天9:00点用车",
                                "230",
                                "元/吨"
                        ) { }

                        // Page index 1 moves to page index 2 after 3000 ms.
                        guide2.postDelayed(Runnable {
                            controller.showPage(2)
                        }, 3000L)


                        val guide_tip = view.findViewById<TextView>(R.id.guide_tip)
                        SpanUtils.with(guide_tip)
                                .append("等待货主派单给您").setFontSize(SizeUtils.sp2px(14F)).setForegroundColor(resources.getColor(R.color.white))
                                .create()
                    }

                    .setEverywhereCancelable(false)
                    .setEnterAnimation(enterAnimation)
                    .setExitAnimation(exitAnimation)
                ).addGuidePage(GuidePage.newInstance()
                    .addHighLight(targetView, HighLight.Shape.ROUND_RECTANGLE, SizeUtils.dp2px(10f), SizeUtils.dp2px(2f), null)
                    .setLayoutRes(R.layout.layer_guide)
                    .setOnLayoutInflatedListener { view, controller ->
                        val emptyBar = view.findViewById<View>(R.id.empty_bar);
                        val layoutParams = emptyBar.layoutParams
                        layoutParams.height = BarUtils.getStatusBarHeight()

                        val skip = view.findViewById<TextView>(R.id.guide_skip)
                        skip.OnClick { controller.remove() }

                        // The card reuses the guide2 id in the layer layout; only the local name
                        // differs.
                        val guide3 = view.findViewById<RelativeLayout>(R.id.guide2)
                        initGuidePage(guide3,
                                "PAYMENT",
                                "CONFIRMED",
                                "江苏 泰州",
                                "陕西 咸阳",
                                "豆粕",
                                "33t",
                                "13m",
                                "高栏/厢式",
                                "今天9:00点用车",
                                "230",
                                "元/吨"
                        ) {
                            // Tapping the demo button on the last page closes the whole guide.
                            controller.remove()
                        }

                        // The last page closes the guide by itself after 3000 ms.
                        guide3.postDelayed(Runnable {
                            controller.remove()
                        }, 3000L)


                        val guide_tip = view.findViewById<TextView>(R.id.guide_tip)
                        SpanUtils.with(guide_tip)
                                .append("抢单成功后，").setFontSize(SizeUtils.sp2px(14F)).setForegroundColor(resources.getColor(R.color.white))
                                .append("点击“确认接单”").setForegroundColor(resources.getColor(R.color.color_FF39FF2B))
                                .append("可赚钱").setForegroundColor(resources.getColor(R.color.white))
                                .create()
                    }

                    .setEverywhereCancelable(false)
                    .setEnterAnimation(enterAnimation)
                    .setExitAnimation(exitAnimation)
                ).show()
    }

    /**
     * 弹窗
     * 合同确认弹窗
     */
    fun createContractDialog(socket: SocketResponseModel) {
        // Returns while a contract dialog is still held, so repeated sign messages do not stack
        // dialogs.
        if (contractdialog != null) {
            return
        }
        // Each action closes the dialog and clears the field so the next message can open a new
        // one. The first action also opens the contract list.
        contractdialog = ContractConfirmDialog(
                activity, SocketResponseModel("MSG_CONTRACT_SIGN"),
                {
                    routers.toContractListActivity(activity)
                    contractdialog?.dismiss()
                    contractdialog = null
                },
                {
                    contractdialog?.dismiss()
                    contractdialog = null
                }
        )
        // The size is applied after show, using setDialog2's full-width, wrap-content layout.
        contractdialog?.show()
        setDialog2(contractdialog)
    }

    /**
     * 新派单弹窗
     */
    fun createCarrierNewOrderDialog(socket: SocketResponseModel) {
        // While a new-order dialog is held, further order messages are ignored and not queued.
        if (loadDialog != null) {
            return
        }
        // The pushed message is passed to the dialog to display. Both actions dismiss it and clear
        // the field so the next push can show one again.
        loadDialog = CarrierWaybillDialog(activity, socket, object : CarrierWaybillDialog.CarrierWaybillDialogListener {

            // Opens carrier order detail for the goods id given by the dialog, passing the current
            // group code as a string.
            override fun onConfirm(view: View?, goodsId: String) {
                routers.toCarrierOrderDetailActivity(activity, null, userInfo?.currentGroupCode.toString(), goodsId)
                loadDialog?.dismiss()
                loadDialog = null

            }

            override fun onCancel(view: View?) {
                loadDialog?.dismiss()
                loadDialog = null
            }
        })
        // Sized after show with setDialog2, the same as the contract dialog.
        loadDialog?.show()
        setDialog2(loadDialog)
    }

}
