/*
 * Mutable record for one trace point, with every field defaulting to an empty string or zero.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

@Keep
data class TraceDataModel(
    var adr: String = "",
    var cNo: String = "",
    var drc: Int = 0,
    var eDur: Int = 0,
    var edurStr: String = "",
    var endTime: String = "", //点结束时间
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var mil: Double = 0.0,
    var spd: Double = 0.0,
    var time: String = "",
    var utc: Long = 0L,
)
