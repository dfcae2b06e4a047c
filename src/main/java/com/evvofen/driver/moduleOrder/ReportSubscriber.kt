/*
 * Subscriber for a String result that runs the supplied clear callback on both success and error,
 * so cleanup happens however the request ends.
 */
package com.evvofen.driver.moduleOrder

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.KhaosResponseSubscriber

class ReportSubscriber(private val clear: () -> Unit, private val activity: OrderDetailActivity) : KhaosResponseSubscriber<String>() {
    override fun onResultData(t: String?) {
        clear()
    }

    // Always reports the owning activity; assignments are ignored.
    override var baseActivity: BaseActivity?
        get() = activity
        set(value) {}

    override fun onError(e: Throwable) {
        // The base error handling runs first, then clear, which mirrors the success path.
        super.onError(e)
        clear()
    }
}
