/*
 * Dismiss-button handler that only closes the activity's cancel dialog and cancels nothing.
 */
package com.evvofen.driver.moudleWorkbench

import android.view.View

class CancelDismissClickListener(private val activity: WaybillDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.cancelDialog.dismiss()
    }
}
