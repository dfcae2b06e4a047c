/*
 * Four-column GridLayoutManager whose canScrollVertically always returns false, so its
 * RecyclerView cannot scroll items vertically.
 */
package com.evvofen.driver.moduleOrder

import androidx.recyclerview.widget.GridLayoutManager

class NonVerticalScrollGridLayoutManager(activity: OrderDetailActivity) : GridLayoutManager(activity, 4) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
