package com.evvofen.driver.utils

import android.app.Activity
import android.content.pm.PackageManager

/**
 * isInstallApp: whether the app with [packageName] is installed on the device.
 */
object InstallUtils {
    fun isInstallApp(activity: Activity?, packageName: String): Boolean {
        if (activity == null) return false
        return try {
            activity.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
