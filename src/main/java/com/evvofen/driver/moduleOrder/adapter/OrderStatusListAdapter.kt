/*
 * Pages over a caller-given list of fragments, each titled by the entry at the same index in
 * titleArr. The page count comes only from the fragment list, so titleArr needs at least that many
 * entries. Otherwise getPageTitle indexes past its end.
 */
package com.evvofen.driver.moduleOrder.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * @description 货运管理列表
 */
class OrderStatusListAdapter(fm : FragmentManager, array : List<Fragment>,titleArr : Array<String>) : FragmentStatePagerAdapter(fm) {
    var data : MutableList<Fragment> =  mutableListOf()

    init {
        // A cast, not a copy: the adapter holds the caller's list object itself.
        data = array as MutableList<Fragment>
    }

    var titleArr : Array<String> = arrayOf()

    init {
        this.titleArr = titleArr
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleArr[position]
    }

    override fun getItem(position: Int): Fragment {
        return data[position]
    }

    /**
     * 返回POSITION_NONE，使notifyDataSetChanged时重新创建fragment视图
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
