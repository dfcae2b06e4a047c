/*
 * Gives a ViewPager a fixed list of fragments, with titles looked up by the same index. titleArr
 * therefore needs at least as many entries as there are fragments. getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged rebuilds all the pages.
 */
package com.evvofen.driver.moduleGoods.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class GoodsFindRecordAdapter(
        fm: FragmentManager,
        array: List<Fragment>,
        titleArr: Array<String>
) : FragmentPagerAdapter(fm) {
    var data: MutableList<Fragment> = mutableListOf<Fragment>()
    var titleArr: Array<String> = emptyArray()
    init {
        // The list passed in must be a MutableList at runtime, or this cast throws a
        // ClassCastException.
        data = array as MutableList<Fragment>
        this.titleArr = titleArr
    }

    override fun getCount(): Int {
        return data.size
    }
    override fun getPageTitle(position: Int): CharSequence = titleArr[position]
    override fun getItem(position: Int): Fragment {
        val item = data[position]
        return item

    }
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
