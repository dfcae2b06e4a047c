/*
 * Holds one vehicle's details as mutable fields: default driver, cargo count, vehicle type and
 * length, plate and trailer numbers, license page strings, group, and approved load weight. It is
 * Serializable as a whole.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Every parameter has a default, so CarInfoRecords() gives an empty record whose id is -1.
 */
data class CarInfoRecords (

    var defaultDriverName: String = "",

    var numberOfCargo: Int = 0,

    var vehicleTypeName: String = "",

    var vehicleLength: Float = 0f,

    var licensePlateNo: String = "",
    var trailerNo: String = "",

    var vehicleCode: String = "",

    var drivingLicenseFirstPage: String = "",

    var drivingLicenseSecondPage: String = "",

    var drivingCarHeadPage: String = "",

    var drivingCarUserPage: String = "",

    var roadTransportLicenseFirstPage: String = "",

    var roadTransportLicenseSecondPage: String = "",

    var id: Int = -1,

    var groupCode: String = "",

    var groupName: String = "",

    var defaultDriverId: String = "",

    var approvedLoadWeight: Double = 0.0
) : Serializable
