/*
 * Serves a fixed list of fragments and titles as ViewPager pages, matched by index.
 */
package com.evvofen.driver.moduleCoupon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class CouponsPagerAdapter(fm: FragmentManager, array: List<out Fragment>, titleArr: Array<String>) : FragmentStatePagerAdapter(fm) {

    var data : MutableList<Fragment> = mutableListOf()
    var titleArr : Array<String> = arrayOf()

    init {
        // This is a cast, not a copy, so the caller's list is used directly.
        data = array as MutableList<Fragment>
        this.titleArr = titleArr
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // titleArr needs at least as many entries as data, or this index goes out of bounds.
        return titleArr[position]
    }

    override fun getItem(position: Int): Fragment {
        return data[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE

    }
}
