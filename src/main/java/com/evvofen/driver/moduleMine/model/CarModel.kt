/*
 * Holds one vehicle's registration, license, transport-card and size or weight details as a
 * mutable, serializable record whose properties all have defaults.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * Because every constructor parameter has a default, the JVM also gets a no-argument constructor.
 * Equality, hashing and copy cover all of these properties, including the isChecked flag, so two
 * otherwise identical cars compare unequal when only that flag differs.
 */
data class CarModel (
    var accessInternet: Int = 0,
    var carColor: String = "",
    var carId: Int = 0,
    var carNo: String = "",
    var drivingLicenseDepartment: String = "",
    var drivingLicenseExpireDate: String = "",
    var drivingLicenseFirstPage: String = "",
    var drivingLicensePublishDate: String = "",
    var drivingLicenseRegisterDate: String = "",
    var drivingLicenseSecondPage: String = "",
    var energyModel: String = "",
    var identyCode: String = "",
    var length: Float = 0F,
    var lengthUnit: String = "",
    var loadWeight: Number = 0,
    var roadTransportCard: String = "",
    var roadTransportCardSecondPage: String = "",
    var roadTransportCardNo: String = "",
    var totalWeight: Number = 0,
    var usingNature: String = "",
    var vehicleType: String = "",
    var vehicleTypeName: String = "",
    var weightUnit: String = "",
    var carHandNo: String = "",
    var drivingCarHeadPage: String = "",
    var drivingCarUserPage: String = "",
    var isChecked: Boolean = false,
    var hasDefault: Int = 0,
    var overallDimension: String = "",
    var approvedLoadWeight: String = "",
    var approvedPassengersCapacity: Int = 0,
    var vehicleWidth: String = "",
    var vehicleHeight: String = ""
) : Serializable
