/*
 * Formats millisecond timestamps into display strings and turns nullable values into placeholder
 * or formatted text. It also maps between short and full vehicle type names, and starts or stops
 * shipment location reporting through LocationOpenApi. The start and stop pair share two pieces of
 * state: jtbSdkHadAuth gates both, and shippingLigtInfo holds the current shipment state. Start
 * caches the shipment list, then on success stores the result and starts MusicService. Stop clears
 * shippingLigtInfo on success and stops MusicService at once.
 */
package com.evvofen.driver.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.cache.jtbSdkHadAuth
import com.evvofen.driver.cache.shippingLigtInfo
import com.evvofen.driver.moduleOrder.MusicService
import com.hdgq.locationlib.LocationOpenApi
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.hdgq.locationlib.listener.OnResultListener
import java.text.SimpleDateFormat
import java.util.Date

//时间毫秒转字符串，当月内临近日期显示为昨天/今天/明天/后天
@SuppressLint("SimpleDateFormat")
fun getDateToString(milSecond: Long): String {
    var resultDate = ""
    val date = Date(milSecond)
    var hintDate = ""

    // Year, day and month are read as numbers in the default time zone, so the comparisons below
    // use local calendar fields.
    val year = SimpleDateFormat("yyyy").format(date).toInt()
    val day = SimpleDateFormat("d").format(date).toInt()
    val month = SimpleDateFormat("MM").format(date).toInt()


    val dateNow = Date(System.currentTimeMillis())

    val yearNow = SimpleDateFormat("yyyy").format(dateNow).toInt()
    val dayNow = SimpleDateFormat("d").format(dateNow).toInt()
    val monthNow = SimpleDateFormat("MM").format(dateNow).toInt()


    // Relative words apply only when both dates fall in the same calendar year and month. For
    // example, today the 1st and a date on the last day of the previous month gets no word and
    // shows the full date.
    if (year == yearNow && month == monthNow) {
        // cha is today's day minus the date's day: 1 gives yesterday, 0 today, -1 tomorrow, -2 the
        // day after; any other gap leaves hintDate empty. For example, today the 10th and a date
        // on the 12th gives cha = -2.
        val cha = dayNow - day

        if (cha == 1) {
            hintDate = "昨天"
        }
        if (cha == 0){
            hintDate = "今天"
        }
        if (cha == -1) {
            hintDate = "明天"
        }
        if (cha == -2) {
            hintDate = "后天"
        }
    }


    // With no hint word the result is the full date and hour followed by 点; with one it is the
    // word, a space, the two-digit hour and 点.
    resultDate = if (TextUtils.isEmpty(hintDate)) {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH")
        sdf.format(date) + "点"
    } else {
        val sdf = SimpleDateFormat("HH")
        hintDate + " " + sdf.format(date) + "点"
    }

    return resultDate
}

//时间毫秒转小时
@SuppressLint("SimpleDateFormat")
fun formatHH(milSecond: Long): String {
    val date = Date(milSecond)
    val sdf = SimpleDateFormat("HH")
    return sdf.format(date) + "点"
}

//时间long转字符串
@SuppressLint("SimpleDateFormat")
fun formatMill(mill: Long): String {
    // Zero means no value and gives an empty string instead of the epoch time.
    if (mill == 0L) {
        return ""
    }
    val date = Date(mill)
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    return sdf.format(date)
}


//时间long转字符串
@SuppressLint("SimpleDateFormat")
fun formatMillYYYYMMDDHHMM(mill: Long): String {
    // Same zero rule as formatMill, but the output drops the seconds.
    if (mill == 0L) {
        return ""
    }
    val date = Date(mill)
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
    return sdf.format(date)
}

/**
 * Null and the empty string both give "". Any non-null input must be a String, because the cast
 * throws ClassCastException for other types.
 */
fun <T> safeStr(s: T): String {
    return when {
        s == null -> ""
        !TextUtils.isEmpty(s as String) -> s
        else -> ""

    }
}

/**
 * Same rules as safeStr, but null or empty input gives the "—" placeholder.
 */
fun <T> replaceStr(msg: T): String {
    return when {
        msg == null -> "—"
        !TextUtils.isEmpty(msg as String) -> msg
        else -> "—"
    }
}


/**
 * Null gives "0.00". Otherwise the value must be a floating type or BigDecimal for %.2f, and it is
 * rounded to two places; for example, 3.5 gives "3.50".
 */
fun <T> safePrice(price: T): String {
    return when {
        price == null -> "0.00"
        else -> String.format("%.2f", price)
    }
}
/**
 * Null gives "-"; otherwise one decimal place plus 吨, so 12.0 gives "12.0吨".
 */
fun <T> safeWeight(weight: T): String {
    return when {
        weight == null -> "-"
        else -> String.format("%.1f", weight)+"吨"
    }
}

/**
 * Rounds to two places by formatting and then parsing back, so 1.239 gives 1.24; null gives 0.0.
 */
fun <T> safeNum1(weight: T): Double {
    return when {
        weight == null -> 0.00
        else -> String.format("%.2f", weight).toDouble()
    }
}

/**
 * Null gives "-"; otherwise one decimal place plus 米, so 9.6 gives "9.6米".
 */
fun <T> safeLenght(weight: T): String {
    return when {
        weight == null -> "-"
        else -> String.format("%.1f", weight)+"米"
    }
}


/**
 * Maps the three short body types to full names and returns any other value unchanged.
 * replaceCarTypeBack reverses the mapping for exactly those three.
 */
fun replaceCarType(type: String): String {
    return when (type) {
        "厢式" -> "重型厢式货车"
        "平板" -> "重型平板货车"
        "高栏" -> "重型仓栅式货车"
        else -> type
    }
}

fun replaceCarTypeBack(type: String): String {
    return when (type) {
        "重型厢式货车" -> "厢式"
        "重型平板货车" -> "平板"
        "重型仓栅式货车" -> "高栏"
        else -> type
    }
}

/**
 * Does nothing unless jtbSdkHadAuth equals 1; the same gate guards locationOpenApiStop.
 */
fun locationOpenApiStart(mContext: Context, driverName: String, vehicleNumber: String, shippingNoteInfos: Array<ShippingNoteInfo>) {

    if (jtbSdkHadAuth != 1) {
        return
    }

    val mCache = ACache.get(mContext)
    val gson = Gson()
    val shipinfojson = gson.toJson(shippingNoteInfos)

    val locationServiceIntent = Intent(mContext, MusicService::class.java)
    // Caches the shipment list as JSON under shipInfoJtb for 24*60*60*7 = 604800 seconds, which is
    // seven days. This happens before the SDK call, so the cache entry exists even if start fails.
    mCache.put("shipInfoJtb", shipinfojson, (24 * 60 * 60 * 7).toInt())

    LocationOpenApi.start(mContext, vehicleNumber, driverName, "", shippingNoteInfos, object : OnResultListener {
        override fun onSuccess(list: List<ShippingNoteInfo>) {
            /*
           * 用户可以在此接收回调信息
           * list包含司机货单组装结果
           * */
            shippingLigtInfo = list
            // From API 26 the service must be started with startForegroundService; older versions
            // use startService.
            if (Build.VERSION.SDK_INT >= 26) {

                mContext.startForegroundService(locationServiceIntent)
            } else {
                mContext.startService(locationServiceIntent)
            }

            LogUtils.e("部平台", "装运成功${list}")

        }

        override fun onFailure(errorCode: String, errorMsg: String) {
            /*
           * 用户可以在此接收回调信息
           * errorCode包含错误码
           * errorMsg包含错误信息
           * */

            LogUtils.e("部平台", errorCode + "------" + errorMsg + "装运失败")

        }
    })


}

fun locationOpenApiStop(mContext: Context, driverName: String, vehicleNumber: String, shippingNoteInfos: Array<ShippingNoteInfo>) {
    if (jtbSdkHadAuth != 1) {
        return
    }

    LocationOpenApi.stop(mContext, vehicleNumber, driverName, "", shippingNoteInfos, object : OnResultListener {
        override fun onSuccess(list: List<ShippingNoteInfo>) {
            /*
          * 用户可以在此接收回调信息
          * list包含司机货单组装结果
          * */

            LogUtils.e("部平台", "卸货成功${list}")
            // Clearing only on success keeps the previous shipment list when unloading fails.
            shippingLigtInfo = mutableListOf()
        }

        override fun onFailure(errorCode: String, errorMsg: String) {
            /*
           * 用户可以在此接收回调信息
           * errorCode包含错误码
           * errorMsg包含错误信息
           * */

            LogUtils.e("部平台", errorCode + "------" + errorMsg + "卸货失败")

        }
    })

    // stopService runs right after stop is requested, without waiting for its callback, so the
    // service stops whether or not unloading succeeds.
    val locationServiceIntent = Intent(mContext, MusicService::class.java)
    mContext.stopService(locationServiceIntent)

}
