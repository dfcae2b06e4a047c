/*
 * No-argument callback that shows the activity's loadDialog and does nothing when it is null.
 */
package com.evvofen.driver.moduleOrder

class ShowLoadDialog(private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.loadDialog?.show()
    }

}
