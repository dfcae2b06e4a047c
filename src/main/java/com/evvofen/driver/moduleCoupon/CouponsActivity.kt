/*
 * Shows coupons as swipeable tabs, one tab per entry in titleList. initView finds the pager and
 * tab bar, builds one fragment per title in the same order, hands both lists to
 * CouponsPagerAdapter, then links the tab bar to the pager.
 */
package com.evvofen.driver.moduleCoupon

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleCoupon.adapter.CouponsPagerAdapter

class CouponsActivity : KhaosBaseActivity() {

    lateinit var viewPager: ViewPager
    lateinit var tableLayout: TabLayout
    /**
     * Order matters: the title at index i sits beside CouponsFragment.newInstance(i), so index 0
     * pairs with the first fragment.
     */
    val titleList = arrayOf("未使用", "已使用", "已失效")
    /**
     * Starts empty and is filled only in initView, before the adapter receives it.
     */
    val fragmentList = mutableListOf<Fragment>()

    override fun getData() {}

    override fun initData() {}

    override fun initView() {
        viewPager = findViewById(R.id.view_pager)
        tableLayout = findViewById(R.id.tableLayout)
        // one fragment per tab title
        titleList.forEachIndexed { position, _ ->
            fragmentList.add(CouponsFragment.newInstance(position))
        }
        viewPager.adapter = CouponsPagerAdapter(supportFragmentManager, fragmentList, titleList)
        // Runs after the adapter is set, because the tab bar builds its tabs from the pager's
        // adapter.
        tableLayout.setupWithViewPager(viewPager)
    }

    override fun getLayoutId() = R.layout.activity_coupons

    /**
     * Both parameters are ignored: the status bar is always hidden and given a white background.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1)
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.desc_discounts_card)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }
}
