/*
 * No-argument callback that speaks the push data's play text through the activity's tts.
 */
package com.evvofen.driver

import com.evvofen.driver.moduleGoods.model.PushData

class PlayTextTask(private val activity: MainActivity,private val pushData: PushData) : () -> Unit {
    override fun invoke() {
        activity.tts.playText(pushData.play)
    }
}
