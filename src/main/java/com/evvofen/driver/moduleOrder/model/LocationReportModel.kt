/*
 * Mutable record of six nullable String fields, each null until set, with latitude and longitude
 * kept as text.
 */
package com.evvofen.driver.moduleOrder.model

class LocationReportModel {
    var carNo: String? = null
    var lat: String? = null
    var lon: String? = null
    var gpsTime: String? = null
    var bizCode: String? = null
    var bizSource: String? = null
}
