package com.evvofen.driver.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps an amount field a valid amount: for type "price", digits with at most two decimals, a
 * leading "." becomes "0." and a leading zero is not followed by another digit.
 */
class NumberTextWatcher(private val editText: EditText, private val type: String) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null || type != "price") return
        val text = s.toString()
        var fixed = text
        if (fixed.startsWith(".")) fixed = "0$fixed"
        if (fixed.length > 1 && fixed.startsWith("0") && fixed[1] != '.') fixed = fixed.substring(1)
        val dot = fixed.indexOf('.')
        if (dot >= 0 && fixed.length - dot - 1 > 2) fixed = fixed.substring(0, dot + 3)
        if (fixed != text) {
            editText.setText(fixed)
            editText.setSelection(fixed.length)
        }
    }
}
