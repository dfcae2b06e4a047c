/*
 * Serializable, kept holder of the three fields ScanOrderReceivingRequest also takes.
 */
package com.evvofen.driver.scan.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ScanResultBean(
    val code: String,
    val companyCode: String,
    val groupCode: String,
) : Serializable
