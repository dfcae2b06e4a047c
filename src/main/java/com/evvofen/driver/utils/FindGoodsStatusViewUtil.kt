/*
 * Sets a TextView's text and colour from a driver's application status. ASSIGNING and ASSIGNED use
 * their own colour and string resources. CANCELED and every other value use the cancel colour with
 * text from DRIVER_APPLICATION_STATUS. The status parameter is never read.
 */
package com.evvofen.driver.utils

import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.evvofen.driver.Constanst.DRIVER_APPLICATION_STATUS
import com.evvofen.driver.R

fun findGoodsStatusView(textView: TextView, applicationStatus: String?, status: String?) {
    when (applicationStatus) {
        "ASSIGNING" -> {
            textView.setTextColor(Utils.getApp().resources.getColor(R.color.status_publish))
            textView.text = Utils.getApp().resources.getString(R.string.status_publish)
            return
        }
        "ASSIGNED" -> {
            textView.setTextColor(Utils.getApp().resources.getColor(R.color.status_complete))
            textView.text = Utils.getApp().resources.getString(R.string.status_complete)
            return
        }
        "CANCELED" -> {
            textView.setTextColor(Utils.getApp().resources.getColor(R.color.status_cancel))
            textView.text = DRIVER_APPLICATION_STATUS.get(applicationStatus)

            return
        }
    }

    // Reached for null and for any status not matched above; the text is whatever
    // DRIVER_APPLICATION_STATUS returns for that key.
    textView.setTextColor(Utils.getApp().resources.getColor(R.color.status_cancel))
    textView.text = DRIVER_APPLICATION_STATUS.get(applicationStatus)
}
