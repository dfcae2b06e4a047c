/*
 * Serializable data holder of four order identifiers; @Keep preserves it from shrinking and
 * renaming.
 */
package com.evvofen.driver.scan.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ScanOrderReceivingSuccessBean(
    val orderId: String,
    val transportOrderNo: String,
    val goodsSourceNo: String,
    val goodsSourceCodeNo: String,
):Serializable
