/*
 * Closes the soft keyboard by asking the input method service to hide it for the window that holds
 * the field.
 */
package com.evvofen.driver.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * hideInput closes the soft keyboard opened for [editText].
 */
object EditTextUtils {
    fun hideInput(context: Context, editText: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
