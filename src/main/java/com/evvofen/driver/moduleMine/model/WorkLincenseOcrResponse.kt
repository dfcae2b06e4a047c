/*
 * Holds a certificate number and a rendered expiry date, each defaulting to an empty string.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WorkLincenseOcrResponse(val certificateNumber: String = "", val renderedExpiryDate: String = ""): Serializable
