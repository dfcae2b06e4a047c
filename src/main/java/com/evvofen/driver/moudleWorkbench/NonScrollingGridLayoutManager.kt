/*
 * Grid layout manager with four columns whose vertical scrolling is always switched off, built on
 * the detail activity.
 */
package com.evvofen.driver.moudleWorkbench

import androidx.recyclerview.widget.GridLayoutManager

class NonScrollingGridLayoutManager(activity: WaybillDetailActivity) : GridLayoutManager(activity, 4) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
