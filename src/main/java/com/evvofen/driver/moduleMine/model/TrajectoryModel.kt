/*
 * Immutable cNo with begin and end time strings, Serializable so the whole value can be passed as
 * one object.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TrajectoryModel(
    val cNo: String = "",
    val beginTime: String = "",
    val endTime: String = "",
) : Serializable
