/*
 * Shows the app's name and version name, read through AppUtils when the view is set up, under a
 * white title bar with a back arrow. getData and initData do nothing.
 */
package com.evvofen.driver.moduleMine

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R

class MyAppActivity : KhaosBaseActivity() {
    lateinit var name: TextView
    lateinit var version: TextView
    override fun initView() {
        name = findViewById(R.id.tv_name)
        version = findViewById(R.id.tv_version)
        name.text = AppUtils.getAppName()
        version.text = AppUtils.getAppVersionName()
    }

    override fun getData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_app2
    }

    /**
     * The visiable and color arguments are ignored; the status-bar view is always hidden and
     * painted white.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.setVisibility(View.GONE)
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1)    }

    override fun initTitle() {
        // Explicitly made visible, unlike the status bar above it.
        header.setVisibility(View.VISIBLE)
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.setVisibility(View.VISIBLE)
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.setText(getString(R.string.desc_version))
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
    }

    override fun initData() {
    }
}
