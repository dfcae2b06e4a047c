/*
 * Base screen that supplies the shared layout, a transparent header and status bar without
 * right-side controls, and a title taken from getPageTitle, which subclasses must implement.
 */
package com.evvofen.driver

import android.view.View

abstract class CommonActivity : KhaosBaseActivity() {
    abstract fun getPageTitle():String

    override fun initInceptLayout(): View? {
        return View.inflate(this, R.layout.layout_common, null)
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.transparent))
        rightImg.visibility =View.GONE
        rightTxt.visibility = View.GONE
        txtTitle.text = getPageTitle()
    }

    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = visiable
        statusBar.setBackgroundColor(resources.getColor(R.color.transparent))

    }

    /**
     * Empty, so subclasses load nothing unless they override it.
     */
    override fun getData() {

    }
}
