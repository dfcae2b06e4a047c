/*
 * Shows the driver's orders in two tabs of a ViewPager and lets them filter the lists by region
 * through a three-level province, city and district picker. onCreate creates one
 * OrderStatusListFragment per title and, through execute, builds the picker's three parallel lists
 * from the cached address source. The tabs, the screen button and the two region rows are wired in
 * onCreateView. Each picker choice fills the matching zhuang or xie fields, writes the codes into
 * the shared addressModel and posts it on the bus to OrderStatusListFragment. refresh and
 * onReceive switch to a tab, reset its paging and reload it with a fixed set of status strings.
 */
package com.evvofen.driver.moduleOrder

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.android.material.tabs.TabLayout
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.ext.execute
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.R
import com.evvofen.driver.cache.cache
import com.evvofen.driver.moduleGoods.model.AddressParseModel
import com.evvofen.driver.moduleOrder.adapter.OrderStatusListAdapter
import com.evvofen.driver.moduleOrder.model.AreaBean
import com.evvofen.driver.moduleOrder.model.CityBean
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.moudleWorkbench.model.OrignAddressModel
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.safeStr

import java.io.Serializable

class OrderFragment: BaseFragment() {
    lateinit var viewPager: ViewPager
    lateinit var tableLayout:TabLayout
    /**
     * Tab order follows this array: index i is passed to newInstance(i), and refresh and onReceive
     * assume that index 0 is the first title and index 1 is the second.
     */
    val titleList = arrayOf("运输中","已完结")
    /**
     * This list is filled in onCreate, which runs before onCreateView, so the adapter built in
     * initView receives both fragments.
     */
    val fragmentList = ArrayList<Fragment>()

    lateinit var ll_screen:LinearLayout

    var zhuangProvince: String? = ""
    var zhuangCity: String? = ""
    var zhuangCountry: String? = ""
    var zhuangProvinceCode: String? = ""//装货省code
    var zhuangCityCode: String? = ""//装货城市code
    var zhuangCountryCode: String? = ""//装货区县code

    var xieProvince: String? = ""
    var xieCity: String? = ""
    var xieCountry: String? = ""
    var xieProvinceCode: String? = "" //卸货省code
    var xieCityCode: String? = ""     //卸货城市code
    var xieCountryCode: String? = ""  //卸货区县code

    lateinit var tvZhuanghuo: TextView
    lateinit var tvXiehuo: TextView
    lateinit var zhaunghuo: RelativeLayout
    lateinit var xiehuo: RelativeLayout

    /**
     * One instance is shared by both pickers. Each selection overwrites all three codes and the
     * type, and this same object is posted every time, so it holds only the latest selection.
     */
    var addressModel: OrignAddressModel = OrignAddressModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        for (i in titleList.indices) {
            val fragment = OrderStatusListFragment.newInstance(i)
            fragmentList.add(fragment)
        }

        // The result of initJsonData is handed to the callback. It is null when the cache has no
        // address source, and in that case the three option lists stay as they were.
        execute({ initJsonData() }) {
            it?.let {
                options1Items = it.options1Items
                options2Items = it.options2Items
                options3Items = it.options3Items
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The parent is null, so the root's layout_* attributes are not resolved against the
        // container.
        val view = inflater.inflate(R.layout.fragment_order,null)
        initView(view)

        return view
    }

    private fun initView(view: View) {
        viewPager = view.findViewById(R.id.view_pager)
        tableLayout = view.findViewById(R.id.tableLayout)
        val orderStatusListAdapter = OrderStatusListAdapter(childFragmentManager, fragmentList, titleList)
        viewPager.adapter = orderStatusListAdapter
        // Tab titles come from the adapter's page titles. The true argument makes the tabs rebuild
        // when the adapter's data changes.
        tableLayout.setupWithViewPager(viewPager,true)

        viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
        })

        ll_screen = view.findViewById(R.id.driver_waybill_ll_screen)
        ll_screen.OnClick {
            routers.toScreenActivity(activity, false)
        }

        tvZhuanghuo = view.findViewById(R.id.driver_waybill_tv_zhuanghuo)
        tvXiehuo = view.findViewById(R.id.driver_waybill_tv_xiehuo)
        zhaunghuo = view.findViewById(R.id.driver_waybill_rl_zhuanghuo)
        // Both rows call the same picker. The TextView passed in is what the selection callback
        // compares against to decide which set of fields to fill.
        zhaunghuo.OnClick {
            showPickerView(tvZhuanghuo)
        }
        xiehuo = view.findViewById(R.id.driver_waybill_rl_xiehuo)
        xiehuo.OnClick {
            showPickerView(tvXiehuo)
        }
    }

    override fun refresh() {
        super.refresh()
        // Pull-to-refresh always returns to the first tab, empties its list, restarts at page 1
        // and reloads it with two in-progress statuses.
        viewPager.currentItem = 0
        val fragment = fragmentList[0] as OrderStatusListFragment
        fragment.apply {
            waybillList?.clear()
            page = 1
            doOrderList(mutableListOf("LOAD_SHIPPED", "IN_TRANSIT"))
        }
    }

    override fun <T> onReceive(from: String, t: T) {
        when (from) {
            "PayActivity", "CouponPayActivity" -> {
                // After a payment message the first tab is reloaded with a wider set of six
                // statuses than refresh uses.
                viewPager.currentItem = 0
                val fragment = fragmentList[0] as OrderStatusListFragment
                fragment.apply {
                    waybillList?.clear()
                    page = 1
                    doOrderList(mutableListOf("LOAD_SHIPPED", "NOT_PRESENT", "PENDING_SHIPPING",
                        "PENDING_ORDER", "IN_TRANSIT", "DELIVERED"))
                }
            }
            "OrderStatusListFragment" -> {
                // The generic payload is compared with the Int 1, so only a payload equal to 1
                // switches to and reloads the second tab; any other value is ignored.
                if(t == 1){
                    viewPager.currentItem = 1
                    val fragment = fragmentList[1] as OrderStatusListFragment
                    fragment.apply {
                        waybillList?.clear()
                        page = 1
                        doOrderList(mutableListOf("DELIVERED","CANCELED","MANUAL_COMPLETION", "SIGNED"))
                    }
                }
            }
        }
    }

    /**
     * These are parallel lists: options2Items[p] holds the cities of province p, and
     * options3Items[p][c] holds the areas of city c in that province. The indices match the
     * positions the picker returns.
     */
    private var options1Items = mutableListOf<JsonBean>()
    private var options2Items = mutableListOf<MutableList<CityBean>>()
    private var options3Items: MutableList<MutableList<MutableList<AreaBean>>> = mutableListOf()

    fun showPickerView(txt: TextView) {// 弹出选择器
        val pvOptions = OptionsPickerBuilder(activity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                if (txt == tvZhuanghuo) {
                    // The three positions index into the lists level by level. For example,
                    // options1=2, option2=0 and options3=3 read province 2, that province's first
                    // city and that city's fourth area.
                    val opt1tx = options1Items[options1].name
                    var opt1val = ""
                    opt1val = options1Items[options1].code
                    val opt2tx = options2Items[options1][option2].name
                    var opt2val = ""
                    opt2val = options2Items[options1][option2].code
                    val opt3tx = options3Items[options1][option2][options3].name
                    var opt3val = ""
                    opt3val = options3Items[options1][option2][options3].code
                    zhuangProvince = opt1tx
                    zhuangProvinceCode = opt1val
                    zhuangCity = opt2tx
                    zhuangCityCode = opt2val
                    zhuangCountry = opt3tx
                    zhuangCountryCode = opt3val
                    // The placeholder entries are blanked only for display. A province picked
                    // together with "全省" and "全市" shows just the province name, while the codes
                    // taken above keep the picked entries.
                    if (TextUtils.equals(zhuangCity, "全省")) {
                        zhuangCity = ""
                    }
                    if (TextUtils.equals(zhuangCountry, "全市") || TextUtils.equals(zhuangCountry, "全区")) {
                        zhuangCountry = ""
                    }
                    txt.setText(zhuangProvince + zhuangCity + zhuangCountry)

                    // The type marks which row produced the codes: "zh" here and "xh" in the other
                    // branch.
                    addressModel.provinceCode = safeStr(zhuangProvinceCode!!)
                    addressModel.cityCode = safeStr(zhuangCityCode!!)
                    addressModel.districtCode = safeStr(zhuangCountryCode!!)
                    addressModel.type = "zh"
                    // The sender is this class's simple name and the target is
                    // "OrderStatusListFragment". The payload is the shared addressModel, not a
                    // copy made here.
                    bus.post(
                        EventMessage(
                            javaClass.simpleName,
                            "OrderStatusListFragment",
                            addressModel
                        )
                    )
                } else if (txt == tvXiehuo) {
                    val opt1tx = options1Items[options1].name
                    var opt1val = ""
                    opt1val = options1Items[options1].code
                    val opt2tx = options2Items[options1][option2].name
                    var opt2val = ""
                    opt2val = options2Items[options1][option2].code
                    val opt3tx = options3Items[options1][option2][options3].name
                    var opt3val = ""
                    opt3val = options3Items[options1][option2][options3].code
                    xieProvince = opt1tx
                    xieProvinceCode = opt1val
                    xieCity = opt2tx
                    xieCityCode = opt2val
                    xieCountry = opt3tx
                    xieCountryCode = opt3val
                    // Unlike the branch above, the codes are written before the names are blanked;
                    // either order gives the same codes, because blanking touches only the name
                    // fields.
                    addressModel.provinceCode = safeStr(xieProvinceCode!!)
                    addressModel.cityCode = safeStr(xieCityCode!!)
                    addressModel.districtCode = safeStr(xieCountryCode!!)
                    addressModel.type = "xh"

                    if (TextUtils.equals(xieCity, "全省")) {
                        xieCity = ""
                    }
                    if (TextUtils.equals(xieCountry, "全市") || TextUtils.equals(xieCountry, "全区")) {
                        xieCountry = ""
                    }
                    txt.setText(xieProvince + xieCity + xieCountry)
                    bus.post(
                        EventMessage(
                            javaClass.simpleName,
                            "OrderStatusListFragment",
                            addressModel
                        )
                    )
                }
            }).setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .setItemVisibleCount(8)
            .build<JsonBean>()
        // Any exception from setPicker or show is printed and the picker is simply not shown.
        try {
            pvOptions.setPicker(options1Items, options2Items, options3Items)
            pvOptions.show()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Reads the cached "ADDRESS_SOURCE" list and returns null if it is missing or empty. Otherwise
     * it refills options1Items and appends one city list and one area list per province to
     * options2Items and options3Items.
     */
    internal fun initJsonData(): AddressParseModel? {//解析数据
        var detail: AddressParseModel? = null
        // The cast is unchecked: a missing key gives null, but a cached value of a non-list type
        // throws ClassCastException.
        val cacheList: ArrayList<JsonBean>? = cache.getAsObject("ADDRESS_SOURCE") as ArrayList<JsonBean>?
        if (cacheList != null && cacheList.size > 0) {
            val jsonBean = cacheList.toMutableList()
            LogUtils.e(TAG, "jsonBean:" + jsonBean)
            options1Items.clear()
            options1Items.addAll(jsonBean)
            /**
             * 添加城市数据
             */
            for (i in jsonBean.indices) {
                val cityList = mutableListOf<CityBean>() //该省的城市列表（第二级）
                val province_AreaList = mutableListOf<MutableList<AreaBean>>() //该省的所有地区列表（第三极）
                // Each city's areas are copied into a new list. For example, a province with two
                // cities of 3 and 5 areas yields a cityList of size 2 and a province_AreaList of
                // [3 areas, 5 areas].
                for (c in jsonBean[i].city.indices) {
                    val city = jsonBean[i].city[c]
                    cityList?.add(city)//添加城市
                    //添加地区
                    val city_AreaList = arrayListOf<AreaBean>()
                    city_AreaList?.addAll(jsonBean[i].city[c].area)
                    province_AreaList?.add(city_AreaList!!)
                }
                /**
                 * 添加城市数据
                 */
                options2Items.add(cityList)
                options3Items.add(province_AreaList)
            }
            // The three lists are wrapped together, stored in the cache under "ADDRESSPARSEMODEL"
            // and returned to the execute callback.
            detail = AddressParseModel(options1Items, options2Items, options3Items)
            cache.put("ADDRESSPARSEMODEL", detail as Serializable?)
        }
        return detail
    }

}
