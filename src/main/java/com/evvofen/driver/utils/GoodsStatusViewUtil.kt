package com.evvofen.driver.utils

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.evvofen.driver.Constanst.GOOD_STATUS
import com.evvofen.driver.R

/**
 * A goods source's status label (GOOD_STATUS): orange while published or being assigned, green
 * once assigned or closed, grey when cancelled or unknown.
 */
fun goodsStatusView(textView: TextView, status: String?) {
    val color = when (status) {
        "PUBLISHING", "ASSIGNING" -> R.color.status_publish
        "CONFIRMED", "CLOSED" -> R.color.status_complete
        else -> R.color.status_cancel
    }
    textView.setTextColor(Utils.getApp().resources.getColor(color))
    textView.text = GOOD_STATUS[status] ?: ""
}

/**
 * The goods detail's bottom bar: the confirm button as goodsConfirmViewV2 sets it, the contact
 * button while the goods are published or assigned; the bar is hidden when neither shows.
 */
fun goodsDetailsConfirmViewV2(btnConfirm: Button, btnContact: Button, bottom: LinearLayout, applicationStatus: String?, status: String) {
    goodsConfirmViewV2(btnConfirm, applicationStatus, status)
    btnContact.visibility =
        if (TextUtils.equals(status, "PUBLISHING") || TextUtils.equals(status, "CONFIRMED")) View.VISIBLE else View.GONE
    bottom.visibility =
        if (btnConfirm.visibility == View.VISIBLE || btnContact.visibility == View.VISIBLE) View.VISIBLE else View.GONE
}
