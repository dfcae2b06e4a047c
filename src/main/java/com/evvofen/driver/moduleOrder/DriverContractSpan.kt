/*
 * Clickable span for an order's driver contract. Tapping it opens the record's driverContractUri
 * in the EsignSdk H5 activity, and the span's text is drawn underlined in main_blue.
 */
package com.evvofen.driver.moduleOrder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.esign.esignsdk.EsignSdk
import com.evvofen.driver.R
import com.evvofen.driver.moduleOrder.model.OrderRecordModel

class DriverContractSpan(private val activity: OrderDetailActivity, private val t: OrderRecordModel) : ClickableSpan() {
    override fun onClick(widget: View) {
        EsignSdk.getInstance().startH5Activity(activity, t.driverContractUri)
    }

    /**
     * Called when the span is drawn, so the colour and underline apply only to the span's own
     * text.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = activity.resources.getColor(R.color.main_blue)
        ds.isUnderlineText = true
    }
}
