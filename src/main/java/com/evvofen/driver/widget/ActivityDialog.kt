/*
 * Shows a dialog that loads an image from an optional URL, forwards taps on that image to the
 * caller's toWeb callback, and closes from a separate button. Views are looked up only after
 * setContentView in onCreate.
 */
package com.evvofen.driver.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.evvofen.commonlibrary.ext.OnClick
import com.evvofen.commonlibrary.imageloader.load
import com.evvofen.driver.R

/**
 * 活动详情弹窗
 */
class ActivityDialog(context: Context, val imgUrl: String?, val toWeb: (View) -> Unit) : Dialog(context, R.style.commonDialog_transparent) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_activity)
        val imageView = findViewById<ImageView>(R.id.img_src)
        // When imgUrl is null nothing is loaded, but taps on the image still reach toWeb.
        imgUrl?.let {
            load(context, it, imageView, 0)
        }
        imageView.OnClick {
            // The dialog stays open here; the callback decides whether to dismiss it.
            toWeb(it)
        }
        val closeBtn = findViewById<ImageView>(R.id.btn_close)
        closeBtn.OnClick {
            dismiss()
        }
    }
}
