package com.evvofen.driver.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * jump2PerSetting opens this app's page in the system settings, where its permissions are granted.
 */
object Jump2PermissionSetting {
    fun jump2PerSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
