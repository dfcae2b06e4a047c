/*
 * Hosts three tab fragments, picking the carrier or the shipper set from the user type, and
 * switches between them by hiding the shown one and showing, or first adding, the chosen one.
 * After setup it asks for a hot-upgrade patch and downloads it. It also asks for a goods push,
 * whose summary is spoken through Tts when voice playback is on. The tab follows the launching or
 * re-delivered intent and bus messages, and the activity publishes itself as mainContext while it
 * is alive.
 */
package com.evvofen.driver

import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.Constanst.SP_PLAY_VOICE
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.latitude
import com.evvofen.driver.cache.longitude
import com.evvofen.driver.cache.mainContext
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.login.model.ServerVersionModel
import com.evvofen.driver.moduleGoods.CarrierGoodsFragment
import com.evvofen.driver.moduleGoods.GoodsFragment
import com.evvofen.driver.moduleGoods.model.GoodsPushRequest
import com.evvofen.driver.moduleGoods.model.GoodsPushResponse
import com.evvofen.driver.moduleGoods.model.PushData
import com.evvofen.driver.moduleMine.CarrierMineFragment
import com.evvofen.driver.moduleMine.MineFragment
import com.evvofen.driver.moduleOrder.OrderFragment
import com.evvofen.driver.moudleWorkbench.WorkbenchFragment
import com.evvofen.driver.routers.RouterConstant
import io.reactivex.rxkotlin.subscribeBy
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.task.Task
import java.util.Locale

/**
 * The native tab host: 0 goods, 1 orders (the workbench for carrier roles), 2 mine. The tab comes
 * from CURRENT_FRAGMENT in the BUNDLE_MAIN bundle (routers.toGoodsFragment/toOrderFragment/
 * toMineFragment), on start and when re-entered. Activity results go on to the fragments.
 */
class MainActivity : KhaosBaseActivity() {
    lateinit var tts: Tts
    /** Read by the goods fragments before they show their guide. */
    var guideShowFinish: Boolean = false
    private lateinit var fragments: List<Fragment>
    private lateinit var tabs: List<TextView>
    /**
     * -1 means no tab is shown yet, so the first showTab hides nothing and any valid index passes
     * the check.
     */
    private var current = -1

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initTitle() {
        header.visibility = View.GONE
    }

    override fun initView() {
        mainContext = this
        tts = Tts(this, TtsLogTask(this))
        // A missing or empty userType on userInfo falls back to the stored "USERTYPE", and then to
        // "", which counts as a non-carrier.
        val userType = userInfo?.userType?.takeIf { it.isNotEmpty() } ?: SpStoreUtil.getString("USERTYPE", "")
        val carrier = userType in listOf("CARRIER", "DRIVER_CAPTAIN", "STATIONMASTER")
        // Both lists must keep the tab order: index 0 goods, 1 orders or workbench, 2 mine.
        fragments = if (carrier) listOf(CarrierGoodsFragment(), WorkbenchFragment(), CarrierMineFragment())
        else listOf(GoodsFragment(), OrderFragment(), MineFragment())
        tabs = listOf(findViewById(R.id.tab_goods), findViewById(R.id.tab_order), findViewById(R.id.tab_mine))
        if (carrier) tabs[1].text = "工作台"
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { showTab(i) } }
        // An index outside 0..2 from the intent is ignored, so the screen then starts with no tab
        // shown.
        showTab(tabOf(intent))
    }

    override fun initData() {
        Biz.findHotUpgrade(this, object : KhaosResponseSubscriber<ServerVersionModel>() {
            override var baseActivity: BaseActivity?
                get() = this@MainActivity
                set(value) {}

            override fun onResultData(t: ServerVersionModel?) {
                val url = t?.updateUrl
                // With no patch or an empty url nothing is downloaded; download errors are only
                // logged.
                if (url.isNullOrEmpty()) return
                Task(url).download().subscribeBy(onError = { LogUtils.e(TAG, it) }, onComplete = DownloadPatchTask(url, this@MainActivity))
            }
        })
        // Without a signed-in userCode no goods push is requested.
        val userCode = userInfo?.userCode ?: return
        Biz.goodsPush(GoodsPushRequest(latitude, longitude, userCode), this, object : KhaosResponseSubscriber<GoodsPushResponse>() {
            override var baseActivity: BaseActivity?
                get() = this@MainActivity
                set(value) {}

            override fun onResultData(t: GoodsPushResponse?) {
                // Voice playback is on unless SP_PLAY_VOICE was stored as false.
                if (t == null || !SpStoreUtil.getBoolean(SP_PLAY_VOICE, true)) return
                PlayTextTask(this@MainActivity, PushData("新货源：${t.loadingCity ?: ""}到${t.unloadingCity ?: ""}，${t.name}", t.id.toString())).invoke()
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent in step with the tab it asked for.
        setIntent(intent)
        showTab(tabOf(intent))
    }

    /**
     * No bundle or no CURRENT_FRAGMENT key gives 0, the goods tab.
     */
    private fun tabOf(intent: Intent?): Int =
        intent?.getBundleExtra(RouterConstant.BUNDLE_MAIN)?.getInt(RouterConstant.CURRENT_FRAGMENT, 0) ?: 0

    private fun showTab(index: Int) {
        // Re-tapping the shown tab commits no transaction.
        if (index == current || index !in fragments.indices) return
        val transaction = supportFragmentManager.beginTransaction()
        if (current >= 0) transaction.hide(fragments[current])
        val fragment = fragments[index]
        // Fragments are added on first show and only hidden afterwards, so each keeps its views
        // and state across tab switches.
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.main_container, fragment)
        // Allowing state loss lets a switch from onNewIntent or a bus message go through even
        // after the state was saved.
        transaction.commitAllowingStateLoss()
        tabs.forEachIndexed { i, tab -> tab.setTextColor(resources.getColor(if (i == index) R.color.main_blue else R.color.text_grey)) }
        current = index
    }

    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        // Branches are checked in order, so a "Finish" payload from "toWaybill" switches tabs and
        // does not finish.
        when {
            from == "toWaybill" -> showTab(1)
            t == "Finish" -> finish()
            from == "sdkSendUpdate" -> LogUtils.e(TAG, "sdkSendUpdate")
        }
    }

    /** Camera and album results of the hosted fragments: the result Intent with its "requestCode". */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        // A result with no data still reaches the fragments, as an empty Intent carrying the
        // request code.
        val intent = data ?: Intent()
        intent.putExtra("requestCode", requestCode)
        // Posted once for each receiving fragment name.
        bus.post(EventMessage(TAG, "GoodsFragment", intent))
        bus.post(EventMessage(TAG, "OrderStatusListFragment", intent))
    }

    override fun onDestroy() {
        tts.shutdown()
        // Cleared only if it still points here, so a newer MainActivity that already set
        // mainContext is kept.
        if (mainContext === this) mainContext = null
        super.onDestroy()
    }

    /** Speaks pushed texts; onReady runs once the engine is up, and a text pushed before that is spoken then. */
    class Tts(context: Context, private val onReady: (Unit) -> Unit) : TextToSpeech.OnInitListener {
        private val speech = TextToSpeech(context, this)
        private var ready = false
        private var pending: String? = null

        override fun onInit(status: Int) {
            // On a failed init ready stays false, so texts keep landing in pending and nothing is
            // spoken.
            ready = status == TextToSpeech.SUCCESS
            if (ready) {
                speech.language = Locale.CHINA
                onReady(Unit)
                // pending is read and cleared in one step before it is spoken; playText skips null
                // or empty.
                playText(pending.also { pending = null })
            }
        }

        fun playText(text: String?) {
            // Only the latest text before init is kept; an earlier one is replaced.
            if (!ready) pending = text
            else if (!text.isNullOrEmpty()) speech.speak(text, TextToSpeech.QUEUE_ADD, null, text)
        }

        fun shutdown() = speech.shutdown()
    }
}
