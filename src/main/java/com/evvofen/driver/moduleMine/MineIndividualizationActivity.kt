/*
 * Settings screen with two switches. The voice switch is stored on the device under SP_PLAY_VOICE,
 * defaulting to true when nothing was saved. The new-goods push switch starts from the intent's
 * "pushIsOpen" extra, defaulting to false, and each toggle sends 1 or 0 to the server through
 * Biz.setPushConfig. The server's reply and any error are only logged.
 */
package com.evvofen.driver.moduleMine

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.Switch
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.Constanst.SP_PLAY_VOICE
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.moduleMine.model.PushConfigModel

class MineIndividualizationActivity : KhaosBaseActivity() {

    var isPlay = true
    override fun initView() {
        audio_notice=findViewById(R.id.audio_notice)
        newgoods_push=findViewById(R.id.newgoods_push)
        isPlay = SpStoreUtil.getBoolean(SP_PLAY_VOICE, true)
        // Set before the listener is attached, so restoring the saved state writes nothing back.
        audio_notice.isChecked = isPlay
        // Likewise set before its listener, so opening the screen sends no push request.
        newgoods_push.isChecked=intent.getBooleanExtra("pushIsOpen",false)
        audio_notice.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                SpStoreUtil.putBoolean(SP_PLAY_VOICE, true)
            } else {
                SpStoreUtil.putBoolean(SP_PLAY_VOICE, false)
            }
        }
        newgoods_push.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                // Checked maps to 1 and unchecked to 0.
                setPushConfig(1)
            }else{
                setPushConfig(0)
            }
        }

    }

    override fun getData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_privacy
    }

    override fun initTitle() {
        header.setBackgroundColor(Color.WHITE)
        left.setVisibility(View.VISIBLE)
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.setText(R.string.msg_setting)
        txtTitle.setTextColor(Color.BLACK)
        rightTxt.setVisibility(View.GONE)
        rightImg.setVisibility(View.GONE)
    }

    override fun initData() {
    }
    /**
     * Assigned in initView; any access before that throws.
     */
    lateinit var audio_notice: Switch
    lateinit var newgoods_push: Switch

    fun setPushConfig(isOpen:Int) {

        Biz.setPushConfig(isOpen, this, object : KhaosResponseSubscriber<PushConfigModel>() {
            override fun onResultData(t: PushConfigModel?) {
                Log.e(TAG, "onResultData: $t", );
            }

            // Binds the request subscriber to this activity; assignments are ignored.
            override var baseActivity: BaseActivity?
                get() = this@MineIndividualizationActivity
                set(value) {}

            // Calls super first so the base subscriber's error handling still runs before logging.
            override fun onError(e: Throwable) {
                super.onError(e)
                Log.e(TAG, "onError: $e", );
            }
        })
    }
}
