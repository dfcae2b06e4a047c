/*
 * Holds one record of position, route endpoints, timing, status and driver contact values as
 * mutable properties; each has a default (empty string, zero or a new Any), so the class can be
 * built with no arguments.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

@Keep
data class TraceData(
    var adr: String = "",
    var bizCode: String = "",
    var cNo: String = "",
    var carState: Int = 0,
    var city: String = "",
    var country: String = "",
    var drc: Int = 0,
    var driverName: String = "",
    var driverTel: String = "",
    var during: Int = 0,
    var eDur: Int = 0,
    var fromAddr: String = "",
    var fromAddrLat: Int = 0,
    var fromAddrLon: Int = 0,
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var net: Int = 0,
    var onLine: Int = 0,
    var province: String = "",
    var spd: Int = 0,
    var status: Int = 0,
    var stayDuring: Int = 0,
    var toAddr: String = "",
    var toAddrLat: Int = 0,
    var toAddrLon: Int = 0,
    var uTime: Any = Any(),
    var utc: Int = 0,
    var utcStr: String = ""
)
