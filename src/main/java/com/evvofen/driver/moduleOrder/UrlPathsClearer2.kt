/*
 * No-argument callback that empties the activity's urlPaths, the same body as UrlPathsClearer.
 */
package com.evvofen.driver.moduleOrder

class UrlPathsClearer2(private val activity: OrderDetailActivity): () -> Unit {
    override fun invoke() {
        activity.urlPaths.clear()
    }

}
