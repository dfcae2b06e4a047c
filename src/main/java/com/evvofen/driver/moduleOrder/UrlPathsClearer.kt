/*
 * No-argument callback that empties the activity's urlPaths, matching the () -> Unit type
 * ReportSubscriber takes.
 */
package com.evvofen.driver.moduleOrder

class UrlPathsClearer(private val activity: OrderDetailActivity): () -> Unit {
    override fun invoke() {
        activity.urlPaths.clear()
    }

}
