/*
 * Holds one waybill's payment details as mutable fields: driver and plate, created and receive
 * times, deposit and fee amounts, and the origin and destination address split into province,
 * city, district and detail.
 */
package com.evvofen.driver.moduleOrder.model

/**
 * Every property has a default, so the class also has a no-argument constructor, and equals,
 * hashCode and copy cover all seventeen properties.
 */
data class WaybillPayModel(
    var carrierDriverName: String = "",
    var createdTime: String = "",
    var deposit: Double = 0.0,
    var fixedLicensePlateNumber: String = "",
    var fromCityName: String = "",
    var fromDetailAddress: String = "",
    var fromDistrictName: String = "",
    var fromProvinceName: String = "",
    var id: Int = 0,
    var informationFees: Double = 0.0,
    var receiveOrderTime: String = "",
    var toCityName: String = "",
    var toDetailAddress: String = "",
    var toDistrictName: String = "",
    var toProvinceName: String = "",
    var totalFees: Double = 0.0,
    var transportOrderNo: String = ""
) {
}
