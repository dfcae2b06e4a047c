package com.evvofen.driver.utils

import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import java.util.Locale
import java.util.concurrent.Executors

private val geoExecutor = Executors.newSingleThreadExecutor()
private val geoHandler = Handler(Looper.getMainLooper())

/**
 * Looks up the coordinates of [address] in [city] with the platform geocoder, off the main
 * thread; [result] gets (latitude, longitude) on the main thread, and is not called when nothing
 * is found.
 */
fun searchLocation(city: String?, address: String, result: (Double, Double) -> Unit) {
    val query = if (city.isNullOrEmpty() || address.startsWith(city)) address else city + address
    geoExecutor.execute {
        try {
            Geocoder(Utils.getApp(), Locale.CHINA).getFromLocationName(query, 1)?.firstOrNull()?.let {
                geoHandler.post { result(it.latitude, it.longitude) }
            }
        } catch (e: Exception) {
            LogUtils.e("searchLocation", e)
        }
    }
}

/**
 * Drops the lookups whose results have not been delivered yet; screens call it when destroyed.
 */
fun coderDestory() {
    geoHandler.removeCallbacksAndMessages(null)
}
