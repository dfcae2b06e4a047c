/*
 * Callback taking Unit that ignores its input and logs a tts marker.
 */
package com.evvofen.driver

import com.blankj.utilcode.util.LogUtils

class TtsLogTask(private val activity: MainActivity) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        LogUtils.e(activity.TAG,"tts")
    }
}
