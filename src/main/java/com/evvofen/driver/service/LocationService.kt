/*
 * Keeps one upload loop per order that sends the driver's cached longitude and latitude to the
 * server, driven by a main-looper Handler. A bound client calls MyBinder.onLoad to start the loop
 * for an order number and onUnLoad to end it. The map ties each order number to its one
 * LocationRunnable, which posts itself again every minute. The service also serves as an
 * RxLifecycle provider that emits CREATE in onCreate and DESTROY in onDestroy, so streams bound
 * through it end with the service, and on Android 8.0+ it runs in the foreground with a
 * notification.
 */
package com.evvofen.driver.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.evvofen.commonlibrary.base.BaseActivity
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.latitude
import com.evvofen.driver.cache.longitude
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.model.InsertUserLocationRequest
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class LocationService : Service(), LifecycleProvider<ActivityEvent> {

    /**
     * Hands the latest lifecycle event to new subscribers; bindToLifecycle pairs the CREATE
     * emitted in onCreate with DESTROY as its end event.
     */
    private val lifecycleSubject: BehaviorSubject<ActivityEvent> = BehaviorSubject.create<ActivityEvent>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the pending runnable for each order number, so onLoad can replace it and onUnLoad can
     * cancel it.
     */
    val map = mutableMapOf<String, LocationRunnable>()
    override fun onCreate() {
        super.onCreate()
        lifecycleSubject.onNext(ActivityEvent.CREATE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0以上需要特殊处理
            startForegroundNotification()
        }

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        LogUtils.e("LocationService","onBind")
        return MyBinder()
    }

    override fun lifecycle(): Observable<ActivityEvent> {
        return lifecycleSubject.hide()
    }

    override fun <T : Any?> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T : Any?> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycleAndroid.bindActivity<T>(lifecycleSubject)
    }
    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.e("onUnbind")
        return super.onUnbind(intent)
    }
    override fun onDestroy() {
        LogUtils.e("onDestroy")
        // Cancels every pending upload first, so no runnable fires after DESTROY has ended the
        // bound streams.
        handler.removeCallbacksAndMessages(null)
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        stopForeground(true)
        super.onDestroy()
    }

    fun insertUserLocation(insertUserLocationRequest: InsertUserLocationRequest){
        // The result is ignored, and baseActivity is null because a service has no activity.
        Biz.insertUserLocation(insertUserLocationRequest, this, object : KhaosResponseSubscriber<String>(){

            override var baseActivity: BaseActivity?
                get() = null
                set(value) {}

            override fun onResultData(t: String?) {
            }

        })
    }

    private fun startForegroundNotification() {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "LocationService"
        val channel = NotificationChannel(
            channelId,
            "LocationService",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        nm.createNotificationChannel(channel)
        val notification = NotificationCompat.Builder(this)
            .setChannelId(channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setWhen(System.currentTimeMillis())
            .setContentTitle("云途正在获取您的位置...")
            .setAutoCancel(true)
            .build()
        // Id 1 names this notification; the channel is created just before because Android 8.0+
        // needs it to exist first.
        startForeground(1, notification);
    }

    inner class MyBinder : Binder() {

        fun onLoad(orderId:Long,orderNo: String) {
            userInfo?.userCode?.let {
                // Cancels any earlier runnable for the same order, so calling onLoad twice for
                // order "A" leaves one loop, whose first upload comes 1000 ms after the latest
                // call. If userCode is null nothing is scheduled.
                map[orderNo]?.let { old -> handler.removeCallbacks(old) }
                val locationRunnable = LocationRunnable(orderId,orderNo, it)
                map[orderNo] = locationRunnable
                handler.postDelayed(locationRunnable, 1000)
            }
        }

        fun onUnLoad(orderId: Long,orderNo: String) {
            if (map.containsKey(orderNo)) {
                val locationRunnable = map[orderNo]
                handler.removeCallbacks(locationRunnable!!)
                map.remove(orderNo)

                // Once the last order is unloaded the service stops itself; an unknown order
                // number changes nothing.
                if (map.isEmpty()){
                    stopSelf()
                }
            }
        }
    }

    inner class LocationRunnable(val orderId: Long,val orderNo: String, val userCode: String) : Runnable {
        override fun run() {
            // Reads the cached coordinates when it runs, so each upload carries whatever the cache
            // holds at that moment.
            val model = InsertUserLocationRequest(longitude,latitude,orderId,orderNo,userCode)
            insertUserLocation(model)
            // Reposts itself every 60000 ms (one minute) until onUnLoad or onDestroy removes it.
            handler.postDelayed(this, 60000)
        }
    }
}
