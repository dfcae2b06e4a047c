/*
 * Hosts three WaybillListFragment pages under tabs and two region pickers, one for loading (type
 * "zh") and one for unloading ("xh"). Each pick updates its label and is broadcast to the lists
 * over the event bus. The picker data come from a cached AddressParseModel, or are built from the
 * cached province list; without either, tapping a picker does nothing.
 */
package com.evvofen.driver.moudleWorkbench

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.cache.cache
import com.evvofen.driver.moduleGoods.model.AddressParseModel
import com.evvofen.driver.moduleOrder.adapter.OrderStatusListAdapter
import com.evvofen.driver.moduleOrder.model.JsonBean
import com.evvofen.driver.moudleWorkbench.fragment.WaybillListFragment
import com.evvofen.driver.moudleWorkbench.model.OrignAddressModel
import com.evvofen.driver.routers.routers

/**
 * 运单管理: the carrier's waybills in three WaybillListFragment pages (全部/未完成/已完成 = types
 * 0/1/2), as OrderManagerActivity hosts the order lists. The loading and unloading pickers send an
 * OrignAddressModel ("zh" or "xh") to the lists; 筛选 opens ScreenActivity in waybill mode.
 */
class WaybillrManagerActivity : KhaosBaseActivity() {

    val titleList = arrayOf("全部", "未完成", "已完成")
    val fragmentList: MutableList<Fragment> = ArrayList()
    private var address: AddressParseModel? = null

    override fun getLayoutId(): Int = R.layout.activity_order_manager

    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = "运单管理"
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }

    override fun initView() {
        // Prefers the cached, already split model; parseAddress is reached only when that is
        // missing or of another type.
        address = cache.getAsObject("ADDRESSPARSEMODEL") as? AddressParseModel ?: parseAddress()
        // The page index doubles as the list type, so titleList order fixes which list each tab
        // shows.
        for (index in titleList.indices) fragmentList.add(WaybillListFragment.newInstance(index))
        val viewPager = findViewById<ViewPager>(R.id.order_manager_view_pager)
        viewPager.adapter = OrderStatusListAdapter(supportFragmentManager, fragmentList, titleList)
        findViewById<com.google.android.material.tabs.TabLayout>(R.id.order_manager_tableLayout).setupWithViewPager(viewPager, true)
        findViewById<View>(R.id.ll_screen).OnClick { routers.toScreenActivity(this, false) }
        val tvZhuanghuo = findViewById<TextView>(R.id.order_tv_zhuanghuo)
        val tvXiehuo = findViewById<TextView>(R.id.order_tv_xiehuo)
        findViewById<View>(R.id.order_rl_zhuanghuo).OnClick { showPickerView(tvZhuanghuo, "zh") }
        findViewById<View>(R.id.order_rl_xiehuo).OnClick { showPickerView(tvXiehuo, "xh") }
    }

    /** The province tree cached as "ADDRESS_SOURCE", in the picker's three parallel levels. */
    private fun parseAddress(): AddressParseModel? {
        @Suppress("UNCHECKED_CAST")
        val source = cache.getAsObject("ADDRESS_SOURCE") as ArrayList<JsonBean>? ?: return null
        // Three parallel levels: entry i of the second is province i's cities, and entry [i][j] of
        // the third is the areas of its city j, indexed the same way by the picker.
        return AddressParseModel(
            source.toMutableList(),
            source.map { it.city.toMutableList() }.toMutableList(),
            source.map { p -> p.city.map { it.area.toMutableList() }.toMutableList() }.toMutableList()
        )
    }

    /** Each pick sends a new OrignAddressModel, so the loading and unloading filters stay apart. */
    private fun showPickerView(txt: TextView, type: String) {
        val items = address ?: return
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, _ ->
            val province = items.options1Items[options1]
            val city = items.options2Items[options1][options2]
            val area = items.options3Items[options1][options2][options3]
            // 去掉“全省”“全市”“全区”等占位文字
            val cityName = if (TextUtils.equals(city.name, "全省")) "" else city.name
            // For example, province 广东省 with city 全省 and area 全市 shows just 广东省.
            val areaName = if (TextUtils.equals(area.name, "全市") || TextUtils.equals(area.name, "全区")) "" else area.name
            txt.text = province.name + cityName + areaName
            // The codes are sent as picked even when the name was a placeholder; only the label
            // drops it.
            val model = OrignAddressModel(province.code, city.code, area.code, type)
            // Addressed to "WaybillListFragment"; type tells loading apart from unloading.
            bus.post(EventMessage(javaClass.simpleName, "WaybillListFragment", model))
        })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .setItemVisibleCount(8)
            .build<Any>()
        // Passing all three levels makes the second and third columns follow the choice in the
        // first.
        pvOptions.setPicker(items.options1Items, items.options2Items, items.options3Items)
        // A new picker is built on each tap.
        pvOptions.show()
    }
}
