/*
 * Shows the first-time explanation page before scanning. Setting up the view records a flag in the
 * shared store, restyles the header to white with dark text and a back icon, and sets light
 * status-bar mode. The button then opens ScanActivity.
 */
package com.evvofen.driver.scan

import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R

/**
 * 扫码接单说明 实际是第一次接单的说明页面
 */
class ScanTipsActivity : CommonActivity() {

    private lateinit var btnScanTips: Button

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_tips
    }

    override fun getPageTitle(): String {
        return "扫码接单"
    }

    override fun initData() {
    }

    /**
     * The flag is written as soon as the view is set up, not when the button is pressed, so
     * leaving through back still counts the tips as seen.
     */
    override fun initView() {
        //修改存store
        SpStoreUtil.putBoolean("SCAN_TIPS_FIRST", true)
        statusBar.visibility = View.GONE
        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.white))
        leftImg.setImageResource(R.mipmap.ic_back_icon)
        txtTitle.setTextColor(ContextCompat.getColor(this, R.color.black_000000))
        setStatusBarLightModeScan(
            this, ContextCompat.getColor(this, com.evvofen.commonlibrary.R.color.white),
            ContextCompat.getColor(this, R.color.black_000000)
        )
        btnScanTips = findViewById<Button>(R.id.btnScanTips)
        btnScanTips.setOnClickListener {
            ActivityUtils.startActivity(ScanActivity::class.java)
            // Finishing removes this page from the back stack, so pressing back from the scan
            // screen skips the tips.
            finish()
        }

    }

    override fun getData() {
    }
}
