/*
 * Builds one CouponsCardsFragment per entry of titleList, passing the entry's index as the
 * fragment type. It hands the fragments and titles to a pager adapter and ties the tab bar to the
 * pager, so each page gets a tab.
 */
package com.evvofen.driver.moduleCoupon

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R
import com.evvofen.driver.moduleCoupon.adapter.CouponsPagerAdapter
import com.google.android.material.tabs.TabLayout

/**
 * 我的卡券: two tabs, the user's distribution cards (CouponsCardsFragment type 0) and coupons
 * (type 1). Opened by routers.toCouponCardsActivity.
 */
class CouponCardsActivity : KhaosBaseActivity() {

    lateinit var viewPager: ViewPager
    lateinit var tableLayout: TabLayout
    val titleList = arrayOf("配货卡", "优惠券")
    val fragmentList = mutableListOf<Fragment>()

    override fun getLayoutId() = R.layout.activity_coupons

    override fun initView() {
        viewPager = findViewById(R.id.view_pager)
        tableLayout = findViewById(R.id.tableLayout)
        // Only the index is used: 配货卡 at 0 gives type 0 and 优惠券 at 1 gives type 1, so titles and
        // pages stay in the same order.
        titleList.forEachIndexed { type, _ ->
            fragmentList.add(CouponsCardsFragment.newInstance(type))
        }
        viewPager.adapter = CouponsPagerAdapter(supportFragmentManager, fragmentList, titleList)
        tableLayout.setupWithViewPager(viewPager)
    }

    override fun initTitle() {
        // White header with a grey back icon and a dark title; both right-side actions are hidden.
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = getString(R.string.title_coupon_cards)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
    }
}
