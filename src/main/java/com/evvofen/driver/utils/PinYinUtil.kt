package com.evvofen.driver.utils

import android.icu.text.Transliterator
import android.os.Build

/**
 * Pinyin of Chinese text for searching by name: chineseToPinYin("中国银行") = "zhongguoyinhang",
 * getPinyinFirstLetter("中国银行") = "zgyh". Uses the platform's Han-Latin transliteration
 * (Android 10 and later); on older systems the text is returned as it is.
 */
object PinYinUtil {
    private val syllables: (String) -> List<String> = { text ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower").transliterate(text).split(" ").filter { it.isNotEmpty() }
        } else {
            listOf(text)
        }
    }

    fun chineseToPinYin(text: String): String = syllables(text).joinToString("")

    fun getPinyinFirstLetter(text: String): String = syllables(text).joinToString("") { it.take(1) }
}
