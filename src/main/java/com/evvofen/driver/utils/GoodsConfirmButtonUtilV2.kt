/*
 * Chooses the look and state of the goods confirm button from the goods status and the application
 * status, without logging. The branches are checked in order, and only PUBLISHING and CONFIRMED
 * statuses can show the button. Any other status, including ASSIGNING, hides it.
 */
package com.evvofen.driver.utils

import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.blankj.utilcode.util.Utils
import com.evvofen.driver.R

fun goodsConfirmViewV2(btn: Button, applicationStatus: String?, status: String) {

    // TextUtils.equals is null-safe, so a null or empty applicationStatus counts as not ASSIGNING
    // and gives the enabled confirm button.
    if (
        (TextUtils.equals(status, "PUBLISHING") && !TextUtils.equals(applicationStatus, "ASSIGNING"))
    ) {
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_confirm)
        btn.isEnabled = true
    } else if (
        (TextUtils.equals(status, "PUBLISHING") && TextUtils.equals(applicationStatus, "ASSIGNING"))
    ) {
        // While the application is ASSIGNING, the button turns into the confirm goods action with
        // the payment background and stays enabled.
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_payment_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_confirm_goods)
        btn.isEnabled = true

    } else if (
        (TextUtils.equals(status, "CONFIRMED") && TextUtils.equals(applicationStatus, "PAID"))
    ) {
        // PAID shows a disabled wait button.
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_cancel_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_wait)
        btn.isEnabled = false


    } else if (
        (TextUtils.equals(status, "CONFIRMED") && TextUtils.equals(applicationStatus, "WAIT_DRIVER_SIGN_CONTRACT"))
    ) {
        // The driver's own signing step is the only contract state that enables the button, with
        // the green background.
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_green_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_driver_sign_contract)
        btn.isEnabled = true
    } else if (
        (TextUtils.equals(status, "CONFIRMED") && TextUtils.equals(applicationStatus, "WAIT_OWNER_SIGN_CONTRACT"))
    ) {
        // While the other party must sign, the button shows that step but stays disabled.
        btn.visibility = View.VISIBLE
        btn.setBackgroundResource(R.drawable.common_button_cancel_bg)
        btn.text = Utils.getApp().resources.getString(R.string.btn_owner_sign_contract)
        btn.isEnabled = false
    } else {
        // CONFIRMED with any other application status, or any other goods status, hides the
        // button.
        btn.visibility = View.GONE
    }
}
