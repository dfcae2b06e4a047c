/*
 * Holds license, owner and vehicle details as strings, each defaulting to empty so the class can
 * be built with no arguments.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

/**
 * Stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class RoadLicenseModel(
    var businessCertificate: String = "",
    var businessScope: String = "",
    var economicType: String = "",
    var issueDate: String = "",
    var issuingAuthority: String = "",
    var licenseNumber: String = "",
    var ownerAddress: String = "",
    var ownerName: String = "",
    var vehicleNumber: String = "",
    var vehicleSize: String = "",
    var vehicleType: String = "",
    var vehicleWeight: String = ""
)
