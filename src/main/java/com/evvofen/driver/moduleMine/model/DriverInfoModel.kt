/*
 * Carries one driver's identity, licence, vehicle, bank and approval details as a single mutable
 * value that can be written with Java serialization and gets data-class equality and copy.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * Callers must pass every field that has no default. The last seven fields default to empty
 * strings or null, so calls may leave them out. Writing this object with Java serialization also
 * serializes the cars list and any approveRemarkOperationDTO, so those objects must be
 * serializable as well.
 */
data class DriverInfoModel(
    var auditStatus: Int,
    var cardFirstPage: String?,
    var cardNo: String?,
    var cardSecondPage: String?,
    var cars: List<CarModel>,
    var driverCarType: String?,
    var driverId: Long?,
    var driverLicenseDepartment: String?,
    var driverLicenseEnd: String?,
    var driverLicenseFirstPage: String?,
    var driverLicenseNo: String?,
    var driverLicenseSecondPage: String?,
    var driverLicenseStart: String?,
    var mobile: String,
    var name: String,
    var driverCode: String,
    var qualification: String?,
    var qualificationNo: String?,
    var stepOne: Boolean,
    var stepTwo: Boolean,
    var stepThree: Boolean,
    var accountNo: String?,
    var auditSource: Int,
    var driverRecordCode: String,
    var approveStatus: String?,
    var approveStatusName: String?,
    var approveRemarkOperationDTO: ApproveRemarkOperationDTO?,
    var carExpire: Int?,
    var licExpire: Int?,
    var cardExpire: Int?,
    var cardStart: String = "",
    var cardEnd: String = "",
    var bankCardPage: String = "",
    var bankAccountName: String = "",
    var bankCardNo: String = "",
    var bankName: String = "",
    var networkFreightApproveStatus: String? = null
): Serializable
