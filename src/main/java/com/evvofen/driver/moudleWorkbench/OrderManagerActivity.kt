/*
 * Shows the carrier's orders as tabbed list fragments in a ViewPager and lets the user filter them
 * by a loading region and an unloading region. initView loads the province, city and district
 * tables in the background and keeps them in three parallel lists; it prefers a cached parsed
 * model and otherwise builds one from cached raw data. Picking a region writes its codes into the
 * shared addressModel and posts that model on the event bus to CarrierOrderListFragment. getData
 * must set isChoose before initView and initTitle read it.
 */
package com.evvofen.driver.moudleWorkbench

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.android.material.tabs.TabLayout
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.ext.execute
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.cache.cache
import com.evvofen.driver.moduleGoods.model.AddressParseModel
import com.evvofen.driver.moduleGoods.model.GoodsRecordModel
import com.evvofen.driver.moduleOrder.adapter.OrderStatusListAdapter
import com.evvofen.driver.moduleOrder.model.AreaBean
import com.evvofen.driver.moduleOrder.model.CityBean
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.moudleWorkbench.fragment.CarrierOrderListFragment
import com.evvofen.driver.moudleWorkbench.model.OrignAddressModel
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.safeStr

//订单管理
class OrderManagerActivity : KhaosBaseActivity() {

    /**
     * Passed to the pager adapter in both modes, although choose mode creates only one fragment.
     */
    val titleList = arrayOf("全部", "执行中", "已完成")
    val titleListChoose = arrayOf("全部")
    /**
     * Read from the "isChoose" intent extra in getData; false when the extra is absent.
     */
    var isChoose: Boolean = false//是否是选择订单进入
    /**
     * Normal mode holds three fragments with arguments 0, 1 and 2, one per entry in titleList;
     * choose mode holds one fragment with argument 5.
     */
    val fragmentList: MutableList<Fragment> = ArrayList()
    lateinit var viewPager: ViewPager
    lateinit var tableLayout: TabLayout

    override fun initView() {
        //读取省市区数据,优先使用缓存的解析结果
        execute({
            // The cached model is looked up twice; initJsonData runs only when nothing is stored
            // under "ADDRESSPARSEMODEL".
            if (cache.getAsObject("ADDRESSPARSEMODEL") == null)
                initJsonData()
            else
                cache.getAsObject("ADDRESSPARSEMODEL") as? AddressParseModel
        }) {
            // A null result leaves the lists empty, so the picker then has no rows. This happens
            // when no raw source is cached or the cast fails.
            it?.let {
                options1Items = it.options1Items
                options2Items = it.options2Items
                options3Items = it.options3Items
            }
        }
        if (isChoose) {
            // The loop index is unused here; there is one title, so one fragment is created.
            for ((index, e) in titleListChoose.withIndex())
                fragmentList.add(CarrierOrderListFragment.newInstance(5))
        }
        if (!isChoose) {
            // The tab index becomes the fragment argument: "全部" gets 0, "执行中" gets 1 and "已完成"
            // gets 2.
            for ((index, e) in titleList.withIndex())
                fragmentList.add(CarrierOrderListFragment.newInstance(index))
        }
        ll_screen=findViewById(R.id.ll_screen)
        tvZhuanghuo=findViewById(R.id.order_tv_zhuanghuo)
        tvXiehuo=findViewById(R.id.order_tv_xiehuo)
        viewPager = findViewById(R.id.order_manager_view_pager)
        tableLayout = findViewById(R.id.order_manager_tableLayout)
        if (isChoose){
            tableLayout.visibility = View.GONE
        }
        ll_screen.OnClick {
            routers.toScreenActivity(this,true)
        }
        zhaunghuo = findViewById(R.id.order_rl_zhuanghuo)
        zhaunghuo.OnClick {
            // Both rows open the same picker. The TextView passed in decides which filter, loading
            // or unloading, receives the selection.
            showPickerView(tvZhuanghuo!!)
        }
        xiehuo = findViewById(R.id.order_rl_xiehuo)
        xiehuo.OnClick {
            showPickerView(tvXiehuo!!)
        }
        val adapter = OrderStatusListAdapter(supportFragmentManager, fragmentList, titleList)
        viewPager.adapter = adapter
        tableLayout.setupWithViewPager(viewPager, true)
        // All three callbacks are empty, so page changes trigger nothing here.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(p0: Int) {
            }

        })

    }

    override fun getData() {
        isChoose = intent.getBooleanExtra("isChoose", false)
    }

    override fun getLayoutId(): Int = R.layout.activity_order_manager

    override fun initTitle() {
        left.visibility = View.VISIBLE
        // Uses isChoose, so the title is right only if getData has already run.
        txtTitle.text = getString(if (isChoose) R.string.order_manager_choose else R.string.order_manager)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initData() {
    }

    //装货,卸货地址筛选
    var zhuangProvince: String? = ""
        /**
         * Loading (zhuang) and unloading (xie) selections hold names for display and codes for the
         * filter. All start as empty strings.
         */
        var zhuangCity: String? = ""
        var zhuangCountry: String? = ""
        var zhuangProvinceCode: String? = ""
        var zhuangCityCode: String? = ""
        var zhuangCountryCode: String? = ""
        var xieProvince: String? = ""
        var xieCity: String? = ""
        var xieCountry: String? = ""
        var xieProvinceCode: String? = ""
        var xieCityCode: String? = ""
        var xieCountryCode: String? = ""
        lateinit var ll_screen:LinearLayout
        lateinit var zhaunghuo:RelativeLayout
        lateinit var xiehuo:RelativeLayout
        lateinit var tvZhuanghuo:TextView
        lateinit var tvXiehuo:TextView
        /**
         * One instance is shared by both filters. type is set to "zh" or "xh", and each post sends
         * this same object with the codes of the latest pick.
         */
        var addressModel = OrignAddressModel()


    /**
     * The three selected indices address the parallel lists. For example, (2,1,0) reads
     * options1Items[2], options2Items[2][1] and options3Items[2][1][0].
     */
    fun showPickerView(txt: TextView) {

        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            if (txt == tvZhuanghuo) {
                zhuangProvince = options1Items[options1].name
                zhuangProvinceCode = options1Items[options1].code
                zhuangCity = options2Items[options1][options2].name
                zhuangCityCode = options2Items[options1][options2].code
                zhuangCountry = options3Items[options1][options2][options3].name
                zhuangCountryCode = options3Items[options1][options2][options3].code

                //去掉“全省”“全市”“全区”等占位文字
                if (TextUtils.equals(zhuangCity, "全省"))
                    zhuangCity = ""
                // A city named "全省" and a district named "全市" or "全区" are blanked only in the
                // displayed name. Their codes are still sent.
                if (TextUtils.equals(zhuangCountry, "全市") || TextUtils.equals(zhuangCountry, "全区"))
                    zhuangCountry = ""

                // The leading "" makes the expression build a string from the three nullable
                // values.
                txt.text = "" + zhuangProvince + zhuangCity + zhuangCountry
                addressModel.provinceCode=safeStr(zhuangProvinceCode!!)
                addressModel.cityCode=safeStr(zhuangCityCode!!)
                addressModel.districtCode=safeStr(zhuangCountryCode!!)
                addressModel.type="zh"
                // The event carries the sender's simple class name, the target name
                // "CarrierOrderListFragment" and the filled model.
                bus.post(EventMessage(this.javaClass.simpleName, "CarrierOrderListFragment", addressModel))

            }else if (txt == tvXiehuo) {
                xieProvince = options1Items[options1].name
                xieProvinceCode = options1Items[options1].code
                xieCity = options2Items[options1][options2].name
                xieCityCode = options2Items[options1][options2].code
                xieCountry = options3Items[options1][options2][options3].name
                xieCountryCode = options3Items[options1][options2][options3].code

                // Here the codes are stored before the names are blanked. That order does not
                // matter, because blanking changes only the displayed names.
                addressModel.provinceCode=safeStr(xieProvinceCode!!)
                addressModel.cityCode=safeStr(xieCityCode!!)
                addressModel.districtCode=safeStr(xieCountryCode!!)
                addressModel.type="xh"
                if (TextUtils.equals(xieCity, "全省"))
                    xieCity = ""
                if (TextUtils.equals(xieCountry, "全市") || TextUtils.equals(xieCountry, "全区"))
                    xieCountry = ""

                txt.text = "" + xieProvince + xieCity + xieCountry
                bus.post(EventMessage(this.javaClass.simpleName, "CarrierOrderListFragment", addressModel))
            }

            list.clear()

        })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .setItemVisibleCount(8)
            .build<Any>()

        // If setPicker or show throws, the stack trace is printed and the picker is not shown.
        try {
            pvOptions.setPicker(options1Items, options2Items, options3Items)
            pvOptions.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * options2Items[i] holds the cities of province i, and options3Items[i][j] holds the districts
     * of city j in province i. All three are replaced together by the background load.
     */
    private var options1Items: MutableList<JsonBean> = ArrayList()
    private var options2Items: MutableList<MutableList<CityBean>> = ArrayList()
    private var options3Items: MutableList<MutableList<MutableList<AreaBean>>> = ArrayList()
    val list: MutableList<GoodsRecordModel> = ArrayList()


    /**
     * Returns null without caching when the raw list under "ADDRESS_SOURCE" is missing or empty.
     * Otherwise it flattens the raw list into the three levels and caches the result so that later
     * calls to initView skip this work. For example, one province with two cities of 3 and 4
     * districts adds a two-city list to options2Items and [[3 areas],[4 areas]] to options3Items.
     */
    private fun initJsonData(): AddressParseModel? {
        val parseData = cache.getAsObject("ADDRESS_SOURCE") as ArrayList<JsonBean>?
        if (parseData != null && !parseData.isEmpty()) {
            val jsonBean = parseData.toMutableList()
            val options1Items: MutableList<JsonBean> = ArrayList()
            val options2Items: MutableList<MutableList<CityBean>> = ArrayList()
            val options3Items: MutableList<MutableList<MutableList<AreaBean>>> = ArrayList()
            options1Items.addAll(jsonBean)

            (0 until jsonBean.size).forEach { i ->
                val cityList = mutableListOf<CityBean>()
                val province_AreaList = mutableListOf<MutableList<AreaBean>>()

                (0 until jsonBean[i].city.size).forEach { c ->
                    cityList.add(jsonBean[i].city[c])

                    // Each city gets its own copy of its district list, nested per province in the
                    // same order as cityList, so the indices line up.
                    val city_AreaList = arrayListOf<AreaBean>()
                    city_AreaList.addAll(jsonBean[i].city[c].area)
                    province_AreaList.add(city_AreaList)
                }
                options2Items.add(cityList)
                options3Items.add(province_AreaList)
            }

            val result = AddressParseModel(options1Items, options2Items, options3Items)
            cache.put("ADDRESSPARSEMODEL", result)
            return result
        }
        else {
            return null
        }

    }

}
