/*
 * No-argument callback that forwards to permissionFailure with the order detail activity.
 */
package com.evvofen.driver.moduleOrder

import com.evvofen.driver.utils.permissionFailure

class ShowPermissionFailure(private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        permissionFailure(activity)
    }
}
