/*
 * Serializable request with nullable face and back data, the same two fields VehicleCheckRequest
 * carries.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class VehicleOcrRequest(
    val backData: String?,
    val faceData: String?,
) : Serializable
