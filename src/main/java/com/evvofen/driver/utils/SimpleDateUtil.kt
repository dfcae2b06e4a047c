package com.evvofen.driver.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * parseMill2: the time in milliseconds of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm", or
 * "yyyy-MM-dd") text; 0 when the text is empty or not such a time.
 */
object SimpleDateUtil {
    fun parseMill2(text: String?): Long {
        if (text.isNullOrBlank()) return 0L
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim())!!.time
            } catch (e: Exception) {
            }
        }
        return 0L
    }
}
