/*
 * Builds a two-button dialog from the common_dialog layout in onCreate, so the texts and callbacks
 * are fixed at construction. The layout's extra-view area is hidden on every create.
 */
package com.evvofen.driver.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvofen.driver.R

/**
 * Title, message and two buttons (common_dialog). Either button dismisses the dialog and then runs
 * its action; an empty cancel text leaves only the confirm button.
 */
class MessageDialog(
    context: Context,
    private val title: String,
    private val message: String,
    private val cancelText: String,
    private val okText: String,
    private val onCancel: () -> Unit,
    private val onOk: () -> Unit
) : Dialog(context, R.style.commonDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog)
        findViewById<TextView>(R.id.textv_title).text = title
        findViewById<TextView>(R.id.tv_message).text = message
        findViewById<View>(R.id.relayout_addview).visibility = View.GONE
        val btnOk = findViewById<Button>(R.id.btn_confir)
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        btnOk.text = okText
        btnOk.setOnClickListener {
            // dismiss runs before onOk, so the dialog is already closing when the action starts,
            // for example when that action opens another dialog.
            dismiss()
            onOk()
        }
        // An empty cancelText also hides the divider line. The cancel button then gets no click
        // listener, so onCancel is never called.
        if (cancelText.isEmpty()) {
            btnCancel.visibility = View.GONE
            findViewById<View>(R.id.line_dialog_btn).visibility = View.GONE
        } else {
            btnCancel.text = cancelText
            btnCancel.setOnClickListener {
                dismiss()
                onCancel()
            }
        }
    }
}
