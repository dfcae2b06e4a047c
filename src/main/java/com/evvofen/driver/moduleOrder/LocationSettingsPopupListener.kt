/*
 * Handles the two buttons of a popup about location. Cancel only closes the popup. Confirm opens
 * the system location settings screen and then closes the popup.
 */
package com.evvofen.driver.moduleOrder

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.widget.PopupWindow
import com.evvofen.driver.utils.PopWindowUtil

internal class LocationSettingsPopupListener(private val activity: UploadTicketsActivity) :
    PopWindowUtil.OnPopupWindowTitleInfoLeftRightCountersignListener {
    public override fun cancelClick(popupWindow: PopupWindow?) {
        popupWindow?.dismiss()
    }

    public override fun counterClick(popupWindow: PopupWindow?) {
        val intent: Intent = Intent()
        intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // 处理找不到位置设置Activity的情况
            intent.action = Settings.ACTION_SETTINGS
            // Falls back to the general settings screen. If that screen is missing too, the
            // exception is swallowed so the popup is still dismissed below.
            try {
                activity.startActivity(intent)
            } catch (ex: Exception) {
                // no settings screen available, ignore
            }
        }

        // Runs whether or not a settings screen opened.
        popupWindow?.dismiss()
    }
}
