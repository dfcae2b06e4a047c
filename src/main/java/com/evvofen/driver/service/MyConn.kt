/*
 * Holds the binder of a bound LocationService, tracks whether the connection is up, and forwards
 * order load and unload calls to it. An optional listener hears when the connection comes and
 * goes.
 */
package com.evvofen.driver.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.blankj.utilcode.util.LogUtils

class MyConn : ServiceConnection {
    var binder: LocationService.MyBinder? = null
    var isConnected = false
    var listener: OnConnectedListener? = null

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        isConnected = true
        // The cast needs the service to be a LocationService running in this process.
        binder = service as LocationService.MyBinder
        LogUtils.e("LocationService", "onServiceConnected")
        listener?.onServiceConnected(binder!!)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        isConnected = false
        LogUtils.e("LocationService", "onServiceDisconnected")
        listener?.onServiceDisconnected()
    }

    /**
     * Does nothing until onServiceConnected has stored the binder.
     */
    fun onLoad(orderId:Long,orderNo: String) {
        binder?.onLoad(orderId,orderNo)
    }

    fun onUnLoad(orderId:Long,orderNo: String) {
        binder?.onUnLoad(orderId,orderNo)
    }


    interface OnConnectedListener {
        fun onServiceConnected(binder: LocationService.MyBinder)
        fun onServiceDisconnected()
    }

    fun setOnConnectedListener(listener: OnConnectedListener) {
        this.listener = listener
    }
}
