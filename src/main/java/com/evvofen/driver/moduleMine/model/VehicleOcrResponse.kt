/*
 * Carries the result of reading a vehicle document as one Serializable value, so the whole result
 * can be passed along as a single object.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * Every field is nullable, so callers must handle absent values; totalWeight, vehicleWidth and
 * vehicleHeight are typed Any?, so their runtime type must be checked before use.
 */
data class VehicleOcrResponse(
    val address: String?,
    val approveTon: String?,
    val barCode: String?,
    val enTn: String?,
    val engine: String?,
    val inspectionRecord: String?,
    val issuingAuthority: String?,
    val licensedateOfissue: String?,
    val loadTon: String?,
    val natureOfUsage: String?,
    val note: String?,
    val overallDimen: String?,
    val ownerName: String?,
    val passengers: String?,
    val recordId: String?,
    val regTime: String?,
    val vclBrand: String?,
    val vclN: String?,
    val vcltype: String?,
    val vin: String?,
    val totalWeight: Any?,
    val vehicleWidth: Any?,
    val vehicleHeight: Any?
) : Serializable
