/*
 * Loads a Typeface from the app assets at the given path and applies it to the TextView.
 */
package com.evvofen.driver.utils

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

fun setFonts(context: Context, path: String, text: TextView) {
    val assets = context.assets
    val tf = Typeface.createFromAsset(assets, path)
    text.typeface = tf
}
