/*
 * Holds one station record as twenty-one mutable properties, with equals, hashCode, copy and
 * toString generated from all of them.
 */
package com.evvofen.driver.moduleMine.model

/**
 * Every parameter has a default, so the class can be built with no arguments; unset strings read
 * as empty and id as 0.
 */
data class QueryStationInfo(
    var accountNo: String = "",
    var bankAccountName: String = "",
    var bankCardNo: String = "",
    var bankCardPage: String = "",
    var bankName: String = "",
    var cardDistrict: String = "",
    var cardEnd: String = "",
    var cardFirstPage: String = "",
    var cardNo: String = "",
    var cardSecondPage: String = "",
    var cardStart: String = "",
    var createTime: String = "",
    var fleetUserCode: String = "",
    var id: Int = 0,
    var lyyId: String = "",
    var stationCode: String = "",
    var stationName: String = "",
    var stationUserName: String = "",
    var vehicleMobile: String = "",
    var vehicleTypeCode: String = "",
    var vehicleTypeName: String = ""
)
