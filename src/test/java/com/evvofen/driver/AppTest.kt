package com.evvofen.driver

import android.os.Looper
import backend.FreightServer
import com.evvofen.commonlibrary.ConfigSave
import com.evvofen.commonlibrary.base.BaseActivity
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** Points the app at the server stand-in, as the start does, and waits for the app's async work. */
abstract class AppTest {
    @Before
    fun pointAtServer() {
        ConfigSave.map["BASE_URL"] = FreightServer.start()
    }

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A subscriber that records what reaches it: the data, or the error code, or "login". */
    class Recorder<T>(override var baseActivity: BaseActivity?) : KhaosResponseSubscriber<T>() {
        val seen = mutableListOf<Any?>()
        override fun onResultData(t: T?) { seen.add(t) }
        override fun onError(e: Throwable) { seen.add((e as? com.kotlin.baselibrary.http.BaseException)?.code ?: e) }
        override fun onToLogin(ex: com.kotlin.baselibrary.http.BaseException) { seen.add("login") }
    }
}
