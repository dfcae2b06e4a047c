/*
 * Shows a paged list of goods records filtered by a from region and a to region, each picked from
 * a three-level province, city and district picker. Region data is read from the cache by
 * initJsonData, fetched and cached by doGetAndroidAddress when absent, and turned into the three
 * parallel lists the picker indexes together. Each picker choice writes names into the label
 * fields and codes into inquiryGoodsParms, then calls refresh, which resets paging and starts
 * doSearchGoods; load-more only advances page. The searchGen counter lets doSearchGoods drop
 * responses issued before the latest refresh, and the recycler ignores touches between a refresh
 * and its response.
 */
package com.evvofen.driver.moduleGoods

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.ext.execute
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.cache
import com.evvofen.driver.moduleGoods.adapter.FixedGoodsAdapter
import com.evvofen.driver.moduleGoods.model.AddressParseModel
import com.evvofen.driver.moduleGoods.model.InquiryGoodsListModel
import com.evvofen.driver.moduleGoods.model.InquiryGoodsParms
import com.evvofen.driver.moduleGoods.model.InquiryGoodsRecord
import com.evvofen.driver.moduleOrder.model.AreaBean
import com.evvofen.driver.moduleOrder.model.CityBean
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.MessageShipperDialog
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.Disposable
import java.io.Serializable
import okhttp3.Request

/**
 * 定制货源列表
 */
class FixedGoodsFragment : BaseFragment() {
    var request: Request? = null
    lateinit var dialog: MessageShipperDialog
    /**
     * The three lists are parallel: options2Items[p] holds the cities of province p and
     * options3Items[p][c] the districts of city c in it, so the picker's three indices address all
     * of them together.
     */
    var options1Items: MutableList<JsonBean> = ArrayList() // 省
    var options2Items: MutableList<MutableList<CityBean>> = ArrayList()// 市
    var options3Items: MutableList<MutableList<MutableList<AreaBean>>> = ArrayList()// 区
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_fixed_goods, null)
        initView(rootView)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records an analytics event each time the fragment is created.
        MobclickAgent.onEvent(activity, "00001")
        // When initJsonData returns null because nothing is cached yet, the it?.run block is
        // skipped and the fields keep their current lists until doGetAndroidAddress runs the parse
        // again.
        val parseTask = { initJsonData() }
        execute(parseTask) {
            it?.run {
                this@FixedGoodsFragment.options1Items = options1Items
                this@FixedGoodsFragment.options2Items = options2Items
                this@FixedGoodsFragment.options3Items = options3Items
            }
        }
    }

    /**
     * 行政区域列表
     */
    fun doGetAndroidAddress() {
        // Only onResultData acts on the response; subscribe and complete do nothing and an error
        // is only printed, so the picker lists stay as they were.
        Biz.getAndroidAddress(activity, object : KhaosResponseSubscriber<ArrayList<JsonBean>>() {

            override fun onSubscribe(d: Disposable) {
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            // Hands the subscriber the fragment's current host activity; assignments are ignored.
            override var baseActivity: BaseActivity?
                get() = activity
                set(value) {}

            override fun onResultData(t: ArrayList<JsonBean>?) {
                // Cache first, because the re-parse below reads only from the cache. A null or
                // empty result is not cached, since that parse would request the list again.
                if (t == null || t.isEmpty()) return
                cache.put("ADDRESS_SOURCE", t as Serializable?)
                val parseTask = { initJsonData() }
                execute(parseTask) {
                    it?.run {
                        this@FixedGoodsFragment.options1Items = options1Items
                        this@FixedGoodsFragment.options2Items = options2Items
                        this@FixedGoodsFragment.options3Items = options3Items
                    }
                }
            }
        })
    }

    /**
     * Reads the cached province list and builds the picker's three lists from it, returning them
     * wrapped in an AddressParseModel that is also cached under a second key. With no cached list
     * it starts doGetAndroidAddress and returns null; that request's result is cached and this
     * method is run again.
     */
    fun initJsonData(): AddressParseModel? {
        val addressList = cache.getAsObject("ADDRESS_SOURCE") as ArrayList<JsonBean>?//获取缓存的省市区数据
        if (null == addressList || addressList!!.size <= 0) {
            //拉取数据 并缓存
            doGetAndroidAddress()
            return null
        }
        val jsonBean = addressList!!.toMutableList()

        /**
         * 添加省份数据
         */
        options1Items!!.clear()
        // options1Items is refilled in place from the cached provinces, and below one city list
        // and one district list are appended per province, in province order.
        options1Items!!.addAll(jsonBean)

        for (i in jsonBean.indices) {//遍历省份
            val cityList = ArrayList<CityBean>()//该省的城市列表（第二级）
            val provinceAreaList =
                ArrayList<MutableList<AreaBean>>()//该省的所有地区列表（第三级）

            // Example: a province with two cities holding 3 and 1 districts yields a cityList of
            // size 2 and a provinceAreaList of [3 areas, 1 area], so options3Items[p][1][0] is the
            // only district of its second city.
            for (cityIndex in 0 until jsonBean[i].city.size) {//遍历该省份的所有城市
                val provinceCity = jsonBean[i].city[cityIndex]
                val cityAreaList = ArrayList<AreaBean>()//该城市的所有地区列表
                cityAreaList.addAll(jsonBean[i].city[cityIndex].area)


                cityList.add(provinceCity)
                provinceAreaList.add(cityAreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据和地区数据
             */
            options2Items!!.add(cityList)
            options3Items!!.add(provinceAreaList)
        }
        val addressParseModel = AddressParseModel(options1Items, options2Items, options3Items)
        // Nothing in this class reads the ADDRESSPARSEMODEL entry back.
        cache.put("ADDRESSPARSEMODEL", addressParseModel as Serializable)
        return addressParseModel
    }

    lateinit var zhaunghuo: RelativeLayout
    lateinit var tvZhuanghuo: TextView
    /**
     * These names outlive the view, so initView puts the last picked regions back into tvZhuanghuo
     * and tvXiehuo when the view is inflated again on the same fragment instance.
     */
    var zhuangProvince: String? = ""
    var zhuangCity: String? = ""
    var zhuangCountry: String? = ""
    var xieProvince: String? = ""
    var xieCity: String? = ""
    var xieCountry: String? = ""
    lateinit var xiehuo: RelativeLayout
    lateinit var tvXiehuo: TextView
    lateinit var record: RelativeLayout
    val list: MutableList<InquiryGoodsRecord> = mutableListOf()
    lateinit var smartRl: SmartRefreshLayout
    lateinit var rv: RecyclerView
    /**
     * last turns true once a page returns no records, after which load-more stops requesting; page
     * is the 1-based page sent as currPage.
     */
    var last = false
    var page = 1
    /**
     * Incremented by each refresh; a response carries the value current when its request was made
     * and is ignored if it no longer matches.
     */
    private var searchGen = 0
    val linearLayoutManager: LinearLayoutManager by lazy { WrapContentLinearLayoutManager(context) }
    lateinit var goodsListAdapter: FixedGoodsAdapter
    var inquiryGoodsParms: InquiryGoodsParms = InquiryGoodsParms()
    lateinit var loading: LoadingLayout
    lateinit var cl: ConstraintLayout
    lateinit var btnOpen: TextView

    lateinit var awardHome: ImageView
    var goodsId: String = ""

    private fun initView(rootView: View) {
        zhaunghuo = rootView.findViewById(R.id.rl_zhuanghuo)
        tvZhuanghuo = rootView.findViewById(R.id.tv_zhuanghuo)
        zhaunghuo.OnClick {
            showPickerView(tvZhuanghuo)
        }
        xiehuo = rootView.findViewById(R.id.rl_xiehuo)
        tvXiehuo = rootView.findViewById(R.id.tv_xiehuo)
        xiehuo.OnClick {
            showPickerView(tvXiehuo)
        }
        loading = rootView.findViewById(R.id.fixed_loading_layout)
        // With all three names empty the label keeps its layout text; any non-empty part replaces
        // it with the joined names.
        if (!TextUtils.isEmpty(zhuangProvince) || !TextUtils.isEmpty(zhuangCity) || !TextUtils.isEmpty(
                zhuangCountry
            )
        )
            tvZhuanghuo.text = "$zhuangProvince$zhuangCity$zhuangCountry"
        if (!TextUtils.isEmpty(xieProvince) || !TextUtils.isEmpty(xieCity) || !TextUtils.isEmpty(
                xieCountry
            )
        ) {
            tvXiehuo.text = "$xieProvince$xieCity$xieCountry"
        }
        record = rootView.findViewById(R.id.rl_storage)
        record.OnClick { activity?.let { routers.toMyOfferActivity(it) } }
        smartRl = rootView.findViewById(R.id.smartRl)
        rv = rootView.findViewById(R.id.rv)
        smartRl.setRefreshHeader(ClassicsHeader(activity)) //设置经典Header
        smartRl.setRefreshFooter(ClassicsFooter(activity))//指定为经典Footer
        // The refresh indicator is closed at once, not when the response arrives; the recycler's
        // touch blocking covers the wait.
        smartRl.setOnRefreshListener {
            refresh()
            it.finishRefresh()
        }
        smartRl.setOnLoadMoreListener {
            if (!last) {
                // Only page advances here; filters and the list are kept, so new records are
                // appended to those already shown.
                page++
                doSearchGoods()
                it.finishLoadMore()
            } else {
                it.finishLoadMoreWithNoMoreData()
            }
        }
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = linearLayoutManager
        goodsListAdapter = FixedGoodsAdapter(R.layout.fragment_fixed_goods_item, list, 1)
        rv.adapter = goodsListAdapter
        // The size check skips clicks whose position no longer exists, for example after refresh
        // has cleared the list.
        goodsListAdapter.setOnItemClickListener { adapter, view, position ->
            if (list.size > position) {
                val goodsRecordModel = list[position]
                val id = goodsRecordModel.id
                routers.toGoodsOfferActivity(activity, id)
            }
        }
        goodsListAdapter.setOnConfirmListener(object : FixedGoodsAdapter.OnBtnConfirmListener {
            override fun onBtnConfirmClick(view: View, goodsId: String, position: Int, isAssign: Boolean) {
                // Stores the clicked goodsId, then opens the same offer screen as an item click
                // does.
                this@FixedGoodsFragment.goodsId = goodsId
                if (list.size > position) {
                    val goodsRecordModel = list[position]
                    val id = goodsRecordModel.id
                    routers.toGoodsOfferActivity(activity, id)
                }
            }

        })
        // Retry restores the content view and triggers the refresh listener, which calls refresh.
        loading.setRetryListener {
            loading.showContent()
            smartRl.autoRefresh()
        }
        btnOpen = rootView.findViewById(R.id.btn_open)
        cl = rootView.findViewById(R.id.cl_vip)
        // 拦截会员区域的点击
        cl.OnClick { }
        btnOpen.OnClick {
            val bundle = Bundle().also {
                // The buy screen is told which screen opened it through this class's simple name.
                it.putString(RouterConstant.CARDS_BUY_FROM, this.javaClass.simpleName)
            }
            routers.toCardsBuy(activity, bundle)
        }
        awardHome = rootView.findViewById(R.id.award_home)
        awardHome.isClickable = true
        awardHome.visibility = View.GONE
        // Starts the first load as soon as the views exist.
        refresh()
    }

    fun doSearchGoods() {
        inquiryGoodsParms.currPage = page
        // Captures the generation so the callbacks below can tell whether a refresh has started
        // since this request was made.
        val gen = searchGen
        Biz.queryGoodsListByPage(
            inquiryGoodsParms,
            activity,
            object : KhaosResponseSubscriber<InquiryGoodsListModel>() {
                override fun onResultData(t: InquiryGoodsListModel?) {
                    // Example: refresh sets searchGen to 2 while the gen-1 request is pending; its
                    // response arrives with gen 1 and is dropped, so its records never mix into
                    // the list built for the new filter.
                    if (gen != searchGen) return
                    loading.showContent()
                    val records = t?.records
                    // An empty or missing page ends paging; the empty view shows only when nothing
                    // has been loaded at all.
                    if (records == null || records.isEmpty()) {
                        if (list.size == 0) {
                            last = true
                            loading.showEmpty()
                            enableRecycler(true)
                        } else {
                            last = true
                        }
                    } else {
                        list.addAll(records)
                        goodsListAdapter.notifyDataSetChanged()
                        enableRecycler(true)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The base error handling runs even for a stale response; only the error view
                    // and re-enabling are gated by the generation.
                    if (gen != searchGen) return
                    loading.showError()
                    enableRecycler(true)
                }

                override var baseActivity: BaseActivity?
                    get() = activity
                    set(value) {}
            })
    }

    fun showPickerView(txt: TextView) {
        // The three indices arrive in the order of options1Items, options2Items and options3Items,
        // so each lookup reads the same chosen region at every level.
        val pvOptions = OptionsPickerBuilder(activity) { options1, options2, options3, v ->
            if (txt == tvZhuanghuo) {
                zhuangProvince = options1Items[options1].name
                zhuangCity = options2Items[options1][options2].name
                zhuangCountry = options3Items[options1][options2][options3].name
                // tvZhuanghuo fills the from codes and tvXiehuo the to codes of the query.
                inquiryGoodsParms.fromProvinceCode = options1Items[options1].code
                inquiryGoodsParms.fromCityCode = options2Items[options1][options2].code
                inquiryGoodsParms.fromDistrictCode =
                    options3Items[options1][options2][options3].code
                // Catch-all entries are blanked only in the label: a city named 全省 with a district
                // named 全市 shows just the province name, while the codes of those entries still go
                // into the query.
                if (TextUtils.equals(zhuangCity, "全省")) {
                    zhuangCity = ""
                }
                if (TextUtils.equals(zhuangCountry, "全市") || TextUtils.equals(
                        zhuangCountry,
                        "全区"
                    )
                ) {
                    zhuangCountry = ""
                }
                txt.text = "$zhuangProvince$zhuangCity$zhuangCountry"
            } else if (txt == tvXiehuo) {
                xieProvince = options1Items[options1].name
                xieCity = options2Items[options1][options2].name
                xieCountry = options3Items[options1][options2][options3].name
                inquiryGoodsParms.toProvinceCode = options1Items[options1].code
                inquiryGoodsParms.toCityCode = options2Items[options1][options2].code
                inquiryGoodsParms.toDistrictCode = options3Items[options1][options2][options3].code
                if (TextUtils.equals(xieCity, "全省")) {
                    xieCity = ""
                }
                if (TextUtils.equals(xieCountry, "全市") || TextUtils.equals(xieCountry, "全区")) {
                    xieCountry = ""
                }
                txt.text = "$xieProvince$xieCity$xieCountry"
            }
            // Any selection restarts the search from page 1 with the new codes.
            refresh()
        }.setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .setItemVisibleCount(8)
            .build<JsonBean>()
        try {
            // An exception from setting or showing the picker is printed and nothing else changes.
            pvOptions.setPicker(options1Items, options2Items, options3Items)//三级选择器
            pvOptions.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun refresh() {
        // Bumping the generation first makes any response still in flight for the old filter or
        // page be ignored; list, page and last are then reset before the page-1 request.
        searchGen++
        list.clear()
        page = 1
        last = false
        doSearchGoods()
        // Touches are blocked after the request is issued and released again by its success or
        // error callback.
        enableRecycler(false)
    }

    /**
     * 启用或者禁用 recycler
     */
    fun enableRecycler(enable: Boolean) {

        // Returning true consumes every touch, so while disabled the list neither scrolls nor
        // receives item clicks.
        rv.setOnTouchListener { _, _ -> !enable }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        // A message from GoodsOfferActivity reloads the list from page 1.
        if ("GoodsOfferActivity" == from) {
            refresh()
        }
    }
}
