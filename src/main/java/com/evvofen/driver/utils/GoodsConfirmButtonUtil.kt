/*
 * Chooses the look and state of the goods confirm button from the goods status and the driver's
 * application status, and logs both values first. The branches are checked in order, and the first
 * match sets visibility, background, text and enabled state. Any pair not covered hides the
 * button.
 */
package com.evvofen.driver.utils

import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.evvofen.driver.R

fun goodsConfirmView(btn: Button, applicationStatus: String?, status: String) {
    LogUtils.e("goodsConfirmView", "applicationStatus:$applicationStatus")
    LogUtils.e("goodsConfirmView", "status:$status")

    // Offers an enabled confirm button only when applicationStatus is null, meaning the driver has
    // not applied yet. An empty string is not null, so it falls through to the later branches.
    if ((TextUtils.equals(status, "PUBLISHING") || TextUtils.equals(status, "ASSIGNING"))
        &&
        applicationStatus == null
    ) {
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_confirm)
        btn.isEnabled = true
    }else if ((TextUtils.equals(status, "PUBLISHING") && TextUtils.equals(applicationStatus, "ASSIGNING"))
    ) {
        // This branch and the next look the same and together cover status PUBLISHING or ASSIGNING
        // with applicationStatus ASSIGNING; the button stays disabled while waiting.
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_cancel_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_wait)
        btn.isEnabled = false

    } else if (
        (TextUtils.equals(status, "ASSIGNING") && TextUtils.equals(applicationStatus, "ASSIGNING"))
    ) {
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_cancel_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_wait)
        btn.isEnabled = false

    } else if (TextUtils.equals(status, "CONFIRMED") && TextUtils.equals(applicationStatus, "PAYMENT")
    ) {
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_payment_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_confirm_goods)
        btn.isEnabled = true

    } else {
        // Any other pair, such as status ASSIGNING with applicationStatus ASSIGNED, hides the
        // button.
        btn.visibility = View.GONE
    }

}
