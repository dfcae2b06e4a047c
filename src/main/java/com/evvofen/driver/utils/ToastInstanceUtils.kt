/*
 * Two toast helpers: a short default-position toast, and one shown at a chosen gravity.
 */
package com.evvofen.driver.utils

import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils

fun toastShowBottom(content: String) {
    ToastUtils.showShort(content)
}

fun toastShowCenter(content: String, gravity: Int = Gravity.CENTER) {
    ToastUtils.make().setGravity(gravity, 0, 0).show(content)
}
