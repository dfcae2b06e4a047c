/*
 * Serializable request with nullable face and back data plus engine, vin and vclN values.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class VehicleCheckRequest(
    val backData: String?,
    val engine: String?,
    val faceData: String?,
    val vin: String?,
    val vclN: String?,
) : Serializable
