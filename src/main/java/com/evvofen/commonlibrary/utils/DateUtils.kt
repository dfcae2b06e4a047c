package com.evvofen.commonlibrary.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Month and day strings for the transaction filters: "yyyyMM", "yyyy-MM", the number of days of a
 * "yyyyMM" month, and a millisecond timestamp as "yyyy-MM-dd".
 */
object DateUtils {
    @JvmStatic
    fun getStringByDateYYMM(date: Date): String = SimpleDateFormat("yyyyMM", Locale.CHINA).format(date)

    @JvmStatic
    fun getStringByDateYYMM2(date: Date): String = SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date)

    @JvmStatic
    fun getDaysByYearMonth(yearMonth: String): Int {
        val calendar = Calendar.getInstance()
        calendar.time = SimpleDateFormat("yyyyMM", Locale.CHINA).parse(yearMonth)!!
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    @JvmStatic
    fun getStringByTimestampYYMMDD(timestamp: String): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(timestamp.toLong()))
}
