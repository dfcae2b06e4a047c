/*
 * Security settings screen with a single row, rlSecurity, that opens the security page through
 * Navigator. The title comes from lbl_security_setting. The header and status bar are transparent,
 * and the right-hand title items are hidden.
 */
package com.evvofen.driver.moduleWallet

import android.view.View

import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.R

import router.ExtrasKeys
import router.Navigator

/**
 * @description ：安全设置
 */
class SecuritySettingRebuildActivity : KhaosBaseActivity() {
    private lateinit var securityView: View

    override fun getLayoutId(): Int {
        return R.layout.activity_security_setting_rebuild
    }

    override fun getData() {
        intent.getBundleExtra(ExtrasKeys.bundleKey())
    }

    override fun initInceptLayout(): View? {
        return View.inflate(
            this,
            com.evvofen.commonlibrary.R.layout.layout_title,
            null,
        )
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = resources.getString(R.string.lbl_security_setting)
    }

    override fun initData() {
    }

    override fun initView() {
        securityView =
            findViewById(R.id.rlSecurity)
        // The lambda passes the tapped view on, so onSecurityClick runs once per tap.
        securityView.setOnClickListener {
            onSecurityClick(it)
        }
    }

    private fun onSecurityClick(view: View) {
        // The security page is opened with no bundle.
        Navigator.toSecurityPage(this, null)
    }

    override fun setStatusBar(statusBarVisibility: Int, statusBarColor: Int) {
        statusBar.visibility = statusBarVisibility
        statusBar.setBackgroundColor(resources.getColor(com.evvofen.commonlibrary.R.color.transparent))
    }
}
