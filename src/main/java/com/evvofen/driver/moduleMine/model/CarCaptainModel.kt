/*
 * Mutable record of account, card, fleet and vehicle-type fields, where strings default to empty
 * and numbers to zero.
 */
package com.evvofen.driver.moduleMine.model

data class CarCaptainModel(
    var accountCode: String ="",
var accountNo: String ="",
var cardDistrict: String ="",
var cardEnd: String ="",
var cardFirstPage: String ="",
var cardNo: String ="",
var cardSecondPage: String ="",
var cardStart: String ="",
var createTime: String ="",
var fleetCode: String ="",
var fleetName: String ="",
var fleetUserName: String ="",
var id: Int =0,
var isAccount: Int =0,
var lyyId: String ="",
var vehicleMobile: String ="",
var vehicleTypeCode: String ="",
var vehicleTypeName: String ="",
)
