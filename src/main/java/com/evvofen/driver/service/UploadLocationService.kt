/*
 * Runs a location client that asks for a GPS-enabled fix in bd09ll coordinates with a 10-second
 * scan span, logs the first fix it receives and then stops the client. Meanwhile a Timer started
 * in onCreate logs every ten minutes until onDestroy cancels it. onBind returns null, so clients
 * can start this service but not bind to it.
 */
package com.evvofen.driver.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.model.LatLng
import com.blankj.utilcode.util.LogUtils
import java.util.Timer
import java.util.TimerTask

/**
 * 服务组件的类也必须在AndroidManifest.xml中进行注册
 *
 * * 生命周期
 * 　　启动服务时间--用户开启Services; Service执行;
 * 　　调用停止服务时间--结束Services;Service销毁
 * 　　上面那中是不可以和Services交流的，一般使用的结合绑定;
 * 　　绑定服务时间--绑定Services;Service转移到绑定进程;
 * 　　停止绑定服务时间--结束绑定;Service销毁
 *
 * * Android系统会在后台运行完启动的Service后创建这个Service，然后再调用该Service的onCreate()--oncommand()方法来处理Intent对象
 */
class UploadLocationService : Service() {
    companion object {
        private const val TAG = "ServiceDome"
    }

    /**
     * Set in initLocation, which onCreate calls before anything reads it.
     */
    lateinit var mLocationClient: LocationClient

    private var mTimer: Timer? = null

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate")
        initLocation()

        //创建一个定时器
        val timer = Timer()
        mTimer = timer

        //调用定时器的定时执行的方法，第一个参数为TimerTask对象，第二个表示延迟多少毫秒后开始执行，
        //第三个参数表示每次执行完后间隔多少毫秒后继续执行。
        //在这个例子中延迟0毫秒，即立刻开始执行。
        timer.schedule(object : TimerTask() {
            //定时执行的任务
            override fun run() {
                Log.e(TAG, "run: uploadLocation")
            }
        }, 0, 60 * 10 * 1000) //每十分钟运行一次
    }

    // 当该Service被另一个Compont（如Activity）调用startService（）方法时激发该方法;
    // 也就接受了 startService()方法中传递的参数 --startService(intent)，Intent --intent封装代码;
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand")

        // flags--描述开启该Service的请求--是否有附加属性
        // startId --当开启Service时传递给Service的唯一Id
        // 该方法默认返回一个 --START_STICKY--标志常量
        return super.onStartCommand(intent, flags, startId)
    }

    // Android系统会调用该方法建立一个IBinder连接（交流）通道到Service来;
    // 此处若不需要Service和Activity交流则返回null;
    // 若需要交流可以使用自己声明的类继承Binder对象并实现交流;
    override fun onBind(intent: Intent): IBinder? {
        Log.d(TAG, "onBind")
        return null
    }

    // 该方法就可以用于释放资源，如创建的线程，该类对象;
    // 当该Service被关闭时Android系统会调用该方法来关闭该Service;
    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
        // Cancelling the Timer ends its background thread, and clearing the field means it is
        // never cancelled twice.
        mTimer?.cancel()
        mTimer = null
        super.onDestroy()
    }

    fun initLocation(){
        mLocationClient = LocationClient(this)


        val option: LocationClientOption = LocationClientOption().apply {
            isOpenGps = true // 打开gps
            setCoorType("bd09ll") // 设置坐标类型
            // 1000 * 10 = 10000 ms, so the started client would report every ten seconds.
            setScanSpan( 1000*10)
        }
        // The options are set before start, so the first request already uses them.
        mLocationClient.locOption = option
        //注册位置监听器
        val myLocationListener = LocationListenerSever()
        mLocationClient.registerLocationListener(myLocationListener)
        mLocationClient.start()

    }
     inner class LocationListenerSever : BDLocationListener {
        //接口回调方法 ;

         override fun onReceiveLocation(location: BDLocation) {
                val lat = location.latitude
                val lng = location.longitude

                val ll = LatLng(location.latitude, location.longitude)

                LogUtils.e(ll)
                LogUtils.e(lat, lng)
                // Because the client stops after the first callback, only one fix is logged per
                // start despite the scan span.
                mLocationClient.stop()
        }

    }

}
