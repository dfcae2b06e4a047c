/*
 * Keeps a single instance, reached through the lazily created companion fragmentUtil, that hands
 * out three BaseFragment objects by tab index 0–2, or null for any other index. Each fragment is
 * created on first request and is reused after that.
 */
package com.evvofen.driver.moduleFund

import com.evvofen.commonlibrary.base.BaseFragment

/**
 * 只需要一个
 */
class FragmentUtil private constructor() {
    val f1 by lazy {
        BaseFragment()
    }


    val f2 by lazy {
        BaseFragment()
    }


    val f3 by lazy {
        BaseFragment()
    }



    fun getFragment(tabId:Int): BaseFragment ?{
    return when (tabId) {
        0 -> {f1}
        1 -> {f2}
        2 -> {f3}
        else -> {null}
        }
    }


    companion object {
        val fragmentUtil by lazy {
            //定义值为FragmentUtil的变量，只有一个实例，取名为fragmentUtil (写在{}内表示为FragmentUtil的实例)
            FragmentUtil()
        }
    }

}
