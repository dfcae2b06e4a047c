/*
 * Shows the pay test layout with the header hidden and a white status bar; its data and view hooks
 * are empty.
 */
package com.evvofen.driver.test

import android.view.View
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.R

class PayTestActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_pay_test

    override fun getData() {

    }

    override fun initView() {
    }

    override fun initData() {
    }


    /**
     * Ignores both arguments and always shows the status bar on white.
     */
    override fun setStatusBar(visiable: Int, color: Int) {

        statusBar.visibility = View.VISIBLE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
    }

    override fun initTitle() {
        header.visibility = View.GONE

    }

}
