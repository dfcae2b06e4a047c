package com.evvofen.driver

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import backend.FreightServer
import com.evvofen.commonlibrary.ConfigSave
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.utils.SpStoreUtil
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/**
 * The host's geocoder, for every test (robolectric.properties): it finds the [places] a test gives by name, at once.
 * Robolectric's ShadowGeocoder answers only the listener form; the name lookup the app makes would wait for a service the host lacks.
 */
@Implements(Geocoder::class)
class HostGeocoder {
    @Implementation
    protected fun getFromLocationName(name: String, max: Int): List<Address> = places.filterKeys { name.contains(it) }.values
        .map { (lat, lng) -> Address(Locale.CHINA).apply { latitude = lat; longitude = lng } }.take(max)

    companion object {
        val places = mutableMapOf<String, Pair<Double, Double>>()
    }
}

/** Points the app at the server stand-in, as the start does, and plays the host: starts screens and waits. */
abstract class AppTest {
    private var servicesBound = false

    @Before
    fun pointAtServer() {
        ConfigSave.map["BASE_URL"] = FreightServer.start()
        // A fresh install: nobody signed in (the store and the cache outlive one test's Application).
        SpStoreUtil.editor.clear().apply()
        com.evvofen.driver.cache.userInfo = null
    }

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets posted work and answers from the stand-in run for a moment. */
    fun settle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Starts the launcher activity, then every screen the app opens, for [seconds]; on the SMS login
     * it signs in with [phone] and the code the stand-in sent. [onScreen] sees each screen as it opens;
     * it stops early once [until] holds for the screen in front.
     */
    fun boot(phone: String, seconds: Long = 60, until: (Activity) -> Boolean = { false }, onScreen: (Activity) -> Unit = {}): Activity {
        val app = RuntimeEnvironment.getApplication()
        if (!servicesBound) bindServices()
        servicesBound = true
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var last: Activity? = null
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            val component = intent?.component ?: intent?.resolveActivity(app.packageManager)
            if (intent != null && component == null) println("outside the app: $intent")
            if (intent != null && component != null) {
                val cls = Class.forName(component.className).asSubclass(Activity::class.java)
                last = Robolectric.buildActivity(cls, intent).setup().get()
                settle()
                onScreen(last)
                if (last.javaClass.simpleName == "MsgLoginActivity") signIn(last, phone)
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
            intent = shadowOf(app).nextStartedActivity
            if (intent == null && last != null && until(last)) break
        }
        return last!!
    }

    /** Starts the screen that [from] (or the app) asked for last, as the host does, and lets it load. */
    fun follow(from: Activity? = null): Activity? {
        val app = RuntimeEnvironment.getApplication()
        val intent = (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity) ?: return null
        val component = intent.component ?: intent.resolveActivity(app.packageManager) ?: return null
        val next = Robolectric.buildActivity(Class.forName(component.className).asSubclass(Activity::class.java), intent).setup().get()
        settle()
        return next
    }

    /** As the host does: each service of the manifest is created when bound, and hands its binder over. */
    private fun bindServices() {
        val app = RuntimeEnvironment.getApplication()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val services = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SERVICES).services ?: return
        for (info in services) {
            val component = ComponentName(app.packageName, info.name)
            val intent = Intent().setComponent(component)
            val service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service::class.java), intent).create().get()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, service.onBind(intent))
        }
    }

    private fun signIn(login: Activity, phone: String) {
        login.findViewById<EditText>(R.id.Mobile).setText(phone)
        val sent = FreightServer.state.t("codes").filter { it["mobile"].asString == phone }.size
        tap(login.findViewById(R.id.btn_send_msg))
        waitFor { FreightServer.state.t("codes").filter { it["mobile"].asString == phone }.size > sent }
        val code = FreightServer.state.t("codes").rows.last { it["mobile"].asString == phone }["smsCode"].asString
        settle()
        login.findViewById<EditText>(R.id.verification_code).setText(code)
        login.findViewById<CheckBox>(R.id.cb).isChecked = true
        tap(login.findViewById(R.id.btnLogin))
    }

    private val tapped = java.util.WeakHashMap<View, Long>()

    /** Taps [v] as a user does: a second tap on one view comes at least 500 ms after the first, since the app's OnClick drops a quicker one. */
    fun tap(v: View) {
        tapped[v]?.let { Thread.sleep(maxOf(0, it + 510 - System.currentTimeMillis())) }
        v.performClick()
        tapped[v] = System.currentTimeMillis()
    }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    fun click(a: Activity, id: Int) { tap(a.findViewById(id)); settle() }

    /** The texts on screen of [a]. */
    fun shown(a: Activity) = texts(a.window.decorView)

    /** The first view under [v] that shows [text]. */
    fun find(v: View, text: String): View? = views(v).firstOrNull { it is TextView && it.text?.toString() == text }

    fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** Taps [text] on the dialog in front (an action sheet, a picker or a confirm dialog). */
    fun tapInDialog(text: String) {
        val root = ShadowDialog.getLatestDialog()!!.window!!.decorView
        layOut(root)
        tap(find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}"))
        settle()
    }

    /** Lays [v] out on a phone's width, as tall as its content. */
    fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, 1080, v.measuredHeight.coerceAtLeast(1920))
    }

    /** Every view under [v], [v] first. */
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The latest toast's text (utilcode's toasts carry it in their view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast()?.toString()?.takeIf { it.isNotEmpty() } ?: t.view?.let { texts(it).joinToString() }
    }

    /** Turns a wheel picker's wheels as a finger would (the change listeners run) and presses its confirm. */
    fun pick(dialog: Dialog, vararg index: Int) {
        val all = views(dialog.window!!.decorView)
        val wheels = all.filterIsInstance<NumberPicker>()
        val setter = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
        index.forEachIndexed { i, v -> setter.invoke(wheels[i], v, true) }
        val bar = all.filterIsInstance<TextView>().filter { t -> wheels.none { w -> views(w).contains(t) } }
        bar[2].performClick() // cancel, title, confirm
    }

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A subscriber that records what reaches it: the data, or the error code, or "login". */
    class Recorder<T>(override var baseActivity: BaseActivity?) : KhaosResponseSubscriber<T>() {
        val seen = mutableListOf<Any?>()
        override fun onResultData(t: T?) { seen.add(t) }
        override fun onError(e: Throwable) { seen.add((e as? com.kotlin.baselibrary.http.BaseException)?.code ?: e) }
        override fun onToLogin(ex: com.kotlin.baselibrary.http.BaseException) { seen.add("login") }
    }
}
