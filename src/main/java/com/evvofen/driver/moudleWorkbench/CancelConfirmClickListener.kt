/*
 * Confirm-button handler that closes the activity's cancel dialog, then cancels its transport
 * order.
 */
package com.evvofen.driver.moudleWorkbench

import android.view.View

class CancelConfirmClickListener(private val activity: WaybillDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.cancelDialog.dismiss()
        activity.cancelTransportOrder()
    }
}
