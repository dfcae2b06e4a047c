/*
 * Shows a confirm/cancel dialog for route settings: cancel closes it, while confirm passes the
 * clicked view to the caller's confirm callback and leaves closing to the caller.
 */
package com.evvofen.driver.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.driver.R

/**
 * 路由设置
 */
class RouteSettingDialog(context: Context,val confirm:(View)->Unit) : Dialog(context,R.style.commonDialog_transparent)  {
    /**
     * Assigned only in onCreate, so reading either button before the dialog is created throws.
     */
    lateinit var btnConfirm: Button
    lateinit var btnCancel:Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_route_setting)
        btnCancel=findViewById(R.id.btn_cancel)
        btnConfirm=findViewById(R.id.btn_confirm)
        btnCancel.OnClick {
            this.dismiss()
        }
        btnConfirm.OnClick {
            confirm(it)
        }
    }
}
