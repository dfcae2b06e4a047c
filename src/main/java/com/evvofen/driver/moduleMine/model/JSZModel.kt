/*
 * Holds a driver's licence and qualification fields in a mutable data class, which gives equals,
 * hashCode and copy over all seventeen properties.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

@Keep
data class JSZModel(var autoCheck:Boolean = false,
                    var driverCarType: String = "",
                    var driverId: String = "0",
                    var driverInitialClaim: String = "",
                    var driverLicenseDepartment: String = "",
                    var driverLicenseEnd: String = "",
                    var driverLicenseFirstPage: String = "",
                    var driverLicenseNo: String = "",
                    var driverLicenseSecondPage: String = "",
                    var driverLicenseStart: String = "",
                    var driverRecordCode: String = "",
                    var qualification: String = "",
                    var qualificationEnd: String = "",
                    var qualificationNo: String = "",
                    var qualificationStart: String = "",
                    var updateRemark: String = "",
                    var userCode: String = "")
