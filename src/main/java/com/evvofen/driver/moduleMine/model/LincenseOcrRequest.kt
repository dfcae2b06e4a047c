/*
 * Holds nullable backData and faceData strings in one Serializable request object.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class LincenseOcrRequest(
    val backData: String?,
    val faceData: String?
) : Serializable
