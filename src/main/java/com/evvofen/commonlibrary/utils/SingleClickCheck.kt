package com.evvofen.commonlibrary.utils

/**
 * Lets a repeated tap on the same view through only when the last one let through is at least
 * MIN_DELAY ms old.
 */
object SingleClickCheck {
    private const val MIN_DELAY = 500L
    private var lastClickTime = 0L

    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val pass = now - lastClickTime >= MIN_DELAY
        if (pass) lastClickTime = now
        return pass
    }
}
