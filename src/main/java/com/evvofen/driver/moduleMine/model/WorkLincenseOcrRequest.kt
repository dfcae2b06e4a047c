/*
 * Holds one nullable image URL in a serializable request object.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WorkLincenseOcrRequest(val imageUrl: String?):Serializable
