package com.evvofen.driver.widget

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvofen.driver.R

/**
 * Explains why permissions are about to be requested, before the system prompt (common_dialog).
 * texts: [message, cancel text, confirm text]. Either button dismisses the dialog, then calls the
 * listener.
 */
class PermissionTipDialog private constructor(
    activity: Activity,
    private val texts: List<String>,
    private val listener: OnTipClickListener
) : Dialog(activity, R.style.commonDialog2) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog)
        setCancelable(false)
        findViewById<TextView>(R.id.textv_title).text = "权限申请"
        findViewById<TextView>(R.id.tv_message).text = texts.getOrNull(0) ?: ""
        findViewById<View>(R.id.relayout_addview).visibility = View.GONE
        val btnCancel = findViewById<Button>(R.id.btn_cancel)
        val btnOk = findViewById<Button>(R.id.btn_confir)
        texts.getOrNull(1)?.let { btnCancel.text = it }
        texts.getOrNull(2)?.let { btnOk.text = it }
        btnCancel.setOnClickListener {
            dismiss()
            listener.onCancel()
        }
        btnOk.setOnClickListener {
            dismiss()
            listener.onConfirm()
        }
    }

    abstract class OnTipClickListener {
        abstract fun onConfirm()
        abstract fun onCancel()
    }

    /** The permissions the location, camera and album features need together. */
    object PermissionConfig {
        @JvmStatic
        fun getPermissions(): Array<String> = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, texts: List<String>, listener: OnTipClickListener): PermissionTipDialog =
            PermissionTipDialog(activity, texts, listener)
    }
}
