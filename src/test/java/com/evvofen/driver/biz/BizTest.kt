package com.evvofen.driver.biz

import android.os.Looper
import com.evvofen.commonlibrary.ConfigSave
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseWebActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.kotlin.baselibrary.http.BaseException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BizTest {
    @Test
    fun bizCallReachesTheConfiguredServer() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code":"1","message":"ok","data":true}"""))
        server.enqueue(MockResponse().setBody("""{"code":"500","message":"refused","data":null}"""))
        server.start()
        ConfigSave.map["BASE_URL"] = server.url("/").toString()
        api = com.kotlin.baselibrary.http.RetrofitFactory.create(Api::class.java)
        val activity = Robolectric.buildActivity(BaseWebActivity::class.java).setup().get()
        val results = mutableListOf<Any?>()
        val subscriber = {
            object : KhaosResponseSubscriber<Boolean>() {
                override var baseActivity: BaseActivity? = activity
                override fun onResultData(t: Boolean?) { results.add(t) }
                override fun onError(e: Throwable) { results.add((e as BaseException).code) }
            }
        }
        Biz.checkUserHasPassword("U1", activity, subscriber())
        waitFor { results.size == 1 }
        Biz.checkUserHasPassword("U1", activity, subscriber())
        waitFor { results.size == 2 }
        assertEquals(listOf<Any?>(true, "500"), results)
        assertEquals("/api/user/v1/checkUserHasPassword?userCode=U1", server.takeRequest().path)
        server.shutdown()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
