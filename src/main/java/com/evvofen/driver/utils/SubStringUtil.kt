package com.evvofen.driver.utils

/**
 * The last [length] characters of [text] (all of it when shorter), e.g. a card number's last four.
 */
object SubStringUtil {
    fun right(text: String, length: Int): String = text.takeLast(length)
}
