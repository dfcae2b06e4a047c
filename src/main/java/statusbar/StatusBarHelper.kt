/*
 * Colours one activity's status bar by blending the given colour toward black with
 * ColorUtils.blendARGB, then sets or clears the light-status-bar flag while keeping the decor
 * view's other visibility flags.
 */
package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.ColorUtils

/**
 * Colours the status bar: [color] darkened by [alpha] (0 = as given, 1 = black); [lightMode]
 * gives it dark icons.
 */
object StatusBarHelper {
    @JvmStatic
    fun setColor(activity: Activity, color: Int, alpha: Float, lightMode: Boolean) {
        val window = activity.window
        // statusBarColor takes effect only with translucent status cleared and the bar-background
        // flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // For example, white with alpha 0.25 gives each RGB channel 255 × 0.75 = 191, a light
        // grey.
        window.statusBarColor = ColorUtils.blendARGB(color, Color.BLACK, alpha)
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (lightMode) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
