/*
 * Shows the goods-finding records in a pager of three GoodsRecordFragment pages, with a tab bar
 * bound to it.
 */
package com.evvofen.driver.moduleGoods

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleGoods.adapter.GoodsFindRecordAdapter
import com.google.android.material.tabs.TabLayout

/**
 * The goods-finding records (routers.toGoodFindRecordActivity, bundle under BUNDLE_LOGIN): one
 * GoodsRecordFragment page per status group 0, 1, 2.
 */
class GoodFindRecordActivity : KhaosBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_good_find_record

    override fun initTitle() {
        txtTitle.text = "找货记录"
    }

    override fun initView() {
        val pager = findViewById<ViewPager>(R.id.record_pager)
        // Status 0, 1 and 2 line up with the titles at the same index in the array passed next, so
        // both must change together.
        val pages: List<Fragment> = mutableListOf(GoodsRecordFragment.newInstance(0), GoodsRecordFragment.newInstance(1), GoodsRecordFragment.newInstance(2))
        pager.adapter = GoodsFindRecordAdapter(supportFragmentManager, pages, arrayOf("待接单", "运输中", "已结束"))
        findViewById<TabLayout>(R.id.record_tab).setupWithViewPager(pager)
    }
}
