/*
 * Holds a code, a message and a mutable string list, each defaulting to zero or empty.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

@Keep
data class UploadSuccessWay(
    var code: Int = 0,
    var data: MutableList<String> = mutableListOf(),
    var message: String = ""
)
