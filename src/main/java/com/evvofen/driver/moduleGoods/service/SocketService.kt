/*
 * Keeps one OkHttp WebSocket open to a per-user URL while the service is bound, and turns incoming
 * JSON messages into dialogs or event-bus posts. onBind first starts a background looper thread
 * holding two handlers, waits until they exist, then opens the socket. The listener starts a
 * heartbeat on one handler once open, and schedules a reconnect on the other after a failure or an
 * unexpected close. The close reason 正常退出, sent by onUnbind and onDestroy, marks a deliberate
 * close so that no reconnect follows. Messages are routed by the sender's user type and the
 * message action.
 */
package com.evvofen.driver.moduleGoods.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.execute
import com.kotlin.baselibrary.http.RetrofitFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.Config
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.CarrierGoodsFragment
import com.evvofen.driver.moduleGoods.GoodsFragment
import com.evvofen.driver.moduleGoods.model.SocketResponseModel

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import java.util.concurrent.CountDownLatch

class SocketService : Service() {
    /**
     * Runs the heartbeat; shares its looper thread with retryHandler, and onDestroy quits that
     * looper through it.
     */
    var handler: Handler? = null
    /**
     * Holds only pending reconnects, so clearing it on open or destroy cancels a retry without
     * touching the heartbeat.
     */
    var retryHandler: Handler? = null

    /**
     * Kept with request so retryRunnable can open a new socket with the same settings.
     */
    var client: OkHttpClient? = null
    var request: Request? = null

    // 持有Fragment引用，用来刷新UI和显示接单框
    var fragment: GoodsFragment? = null
    var carrierGoodsFragment: CarrierGoodsFragment? = null

    /**
     * Replaced on each reconnect; heartbeat and close calls always act on the latest socket.
     */
    var webSocket: WebSocket? = null

    override fun onCreate() {
        super.onCreate()
        LogUtils.d("SocketService", "onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returned by onBind; each setter casts its argument and throws ClassCastException if the
     * fragment is of another type.
     */
    inner class MyBinder : Binder() {
        fun setFragment(fragment: Fragment) {
            this@SocketService.fragment = fragment as GoodsFragment
        }

        fun setFragmentCarrier(fragment: Fragment) {
            this@SocketService.carrierGoodsFragment = fragment as CarrierGoodsFragment
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        LogUtils.d("SocketService", "onBind")
        // 初始化连接socket
        val userInfo = com.evvofen.driver.cache.userInfo
        // The handlers are assigned on a background looper thread, and initHandler waits for them
        // so they are ready before the socket can open or fail.
        initHandler()
        initOkHttp("${Config.BASE_SOCKET_URL}${userInfo?.userCode}")
        return MyBinder()
    }


    /**
     * Closing with code 1000 and reason 正常退出 lets onClosed skip the reconnect.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.d("SocketService", "onUnbind")
        webSocket?.close(1000, "正常退出")
        return super.onUnbind(intent)
    }


    /**
     * The retry queue is cleared before the looper stops, so a pending reconnect cannot reopen the
     * socket after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("SocketService", "onDestroy")
        webSocket?.close(1000, "正常退出")
        retryHandler?.removeCallbacksAndMessages(null)
        handler?.looper?.quit()
    }

    /**
     * 实例化handler
     */
    fun initHandler() {
        // 外部执行的回调
        val ready = CountDownLatch(1)
        // Both handlers are built with no looper argument after Looper.prepare, so they bind to
        // this background thread. The latch is released before Looper.loop, which does not return
        // until onDestroy quits it.
        execute(
            {
                // 切换到子线程执行
                Looper.prepare()
                // 实例化外部线程的所属线程MessageQueue
                handler = Handler()
                retryHandler = Handler()
                ready.countDown()
                Looper.loop()
            },
            {
            })
        // Blocks the caller, onBind, until both handlers are assigned.
        ready.await()
    }

    /**
     * 初始化WebSocket
     */
    fun initOkHttp(url: String) {
        // Called once per bind; the client and request it stores are reused by every later retry.
        client = RetrofitFactory.createOkHttpClient()
        request = Request.Builder().url(url).build()
        webSocket = client?.newWebSocket(request!!, createListener())
    }

    /**
     * Each connection, including every retry, gets a new listener object that reads the same
     * handler fields.
     */
    private fun createListener(): WebSocketListener {
        return object : WebSocketListener() {
            /**
             * OkHttp calls these methods off the main thread, so UI work below is posted with
             * runOnUiThread.
             */
            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                LogUtils.d("SocketService", "open:$response")
                //开启心跳
                handler?.postDelayed(heartBeatRunnable, 1000L)
                //连接成功，取消延迟
                retryHandler?.removeCallbacksAndMessages(null)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                LogUtils.d("SocketService", "onMessage:$text")
                // A null parse result ends handling with nothing posted.
                val socket = GsonUtils.fromJson(text, SocketResponseModel::class.java)
                LogUtils.d("SocketService", "socket:$socket")
                if (socket == null) return

                val userInfo = com.evvofen.driver.cache.userInfo

                // A missing userInfo or any type other than DRIVER takes the carrier branch.
                if (userInfo?.userType != "DRIVER") {
                    // 承运人
                    if (TextUtils.equals(socket.action, "MSG_CONTRACT_SIGN")) {
                        // Carrier messages go only to the event bus, addressed to
                        // CarrierGoodsFragment; other actions are ignored.
                        bus.post(
                            EventMessage(
                                "MSG_CONTRACT_SIGN",
                                "CarrierGoodsFragment",
                                ""
                            )
                        )
                    } else if (TextUtils.equals(socket.action, "MSG_ORDER_RECEIVING_MSG")) {
                        bus.post(
                            EventMessage(
                                "MSG_ORDER_RECEIVING_MSG",
                                "CarrierGoodsFragment",
                                socket
                            )
                        )
                    }
                } else {
                    // 司机
                    if (TextUtils.equals(socket.action, "MSG_ORDER_ASSIGN")) {
                        // Read before the UI hop, so the lambda compares the values this message
                        // carried.
                        val status = socket.goodStatus
                        val applicationStatus = socket.applicationStatus
                        // If the fragment or its activity is null, the dialog is dropped without a
                        // retry.
                        fragment?.activity?.runOnUiThread {
                            // Only CONFIRMED together with WAIT_DRIVER_SIGN_CONTRACT opens the
                            // contract dialog; any other pair, including nulls, opens the load
                            // dialog.
                            if (TextUtils.equals(
                                    status,
                                    "CONFIRMED"
                                ) && TextUtils.equals(
                                    applicationStatus,
                                    "WAIT_DRIVER_SIGN_CONTRACT"
                                )
                            ) {
                                fragment?.createContractDialog(socket)
                            } else {
                                fragment?.createLoadDialog(socket)
                            }
                        }
                    } else if (TextUtils.equals(socket.action, "MSG_GOODS_CREATE")) {
                        fragment?.activity?.runOnUiThread {
                            fragment?.createGoodsDialog(socket)
                        }
                    } else if (TextUtils.equals(socket.action, "MSG_MNG_ASSIGN")) {
                        fragment?.activity?.runOnUiThread {
                            fragment?.createVieDialog2(socket)
                        }
                    } else if (TextUtils.equals(socket.action, "MSG_APPROVE")) {
                        // Both refresh events are posted only while a fragment is set, with the
                        // fragment's simple class name as the first argument.
                        fragment?.let {
                            bus.post(EventMessage(it::class.java.simpleName, "GoodsFragment", "refresh"))
                            bus.post(EventMessage(it::class.java.simpleName, "MineFragment", "refresh"))
                        }
                    } else if (TextUtils.equals(socket.action, "MSG_ORDER_WAYBILL_MSG")) {
                        // Unlike the dialog actions, bus posts are sent straight from the socket
                        // thread.
                        bus.post(
                            EventMessage(
                                "MSG_ORDER_WAYBILL_MSG",
                                "GoodsFragment",
                                socket
                            )
                        )
                    } else if (TextUtils.equals(socket.action, "MSG_CONTRACT_SIGN")) {
                        bus.post(
                            EventMessage(
                                "MSG_CONTRACT_SIGN",
                                "GoodsFragment",
                                ""
                            )
                        )
                    } else if (TextUtils.equals(socket.action, "MSG_GOODS_PRICE_MSG")) {
                        bus.post(
                            EventMessage(
                                "MSG_GOODS_PRICE_MSG",
                                "GoodsFragment",
                                socket
                            )
                        )
                    }
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                LogUtils.d("SocketService", "onClosed: $code|$reason")
                // Stops the heartbeat so it does not keep sending on a closed socket.
                handler?.removeCallbacksAndMessages(null)
                //不是正常推出要重新连接
                if (!TextUtils.equals(reason, "正常退出")) {
                    // With any other reason, a reconnect runs 10 s later, on 10 * 1000L ms.
                    retryHandler?.postDelayed(retryRunnable, 10 * 1000L)
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                LogUtils.d("SocketService", "onClosing: $code|$reason")
            }

            /**
             * A failure always schedules a retry, whatever caused it; an open on the new socket
             * cancels any retries still queued.
             */
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                LogUtils.d("SocketService", "onFailure:$response")
                handler?.removeCallbacksAndMessages(null)
                retryHandler?.postDelayed(retryRunnable, 10 * 1000L)
            }
        }
    }

    /**
     * The first run comes 1 s after open and then every 20 s, so OK is sent at 1 s, 21 s, 41 s and
     * so on, until a close or failure clears the handler.
     */
    private val heartBeatRunnable: Runnable = object : Runnable {
        override fun run() {
            webSocket?.send("OK")
            // Reposting itself keeps the cycle going on the handler thread.
            handler?.postDelayed(this, 20 * 1000L)
            LogUtils.d("SocketService", "OK")
        }
    }

    /**
     * Builds a new socket from the stored client and request and replaces webSocket. A further
     * failure schedules the next attempt, so retries repeat every 10 s until one opens or the
     * service is destroyed.
     */
    private val retryRunnable: Runnable = object : Runnable {
        override fun run() {
            webSocket = client?.newWebSocket(request!!, createListener())
            LogUtils.d("SocketService", "retry")
        }
    }
}
