/*
 * Groups a trace's totals and point list with its stop-point errors and trace data.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

@Keep
 data class ContentModel(
    var alltime: Int = 0,
    var avg: Int = 0,
    var data: List<TraceDataModel> = ArrayList(),
    var distance: Int = 0,
    var error: List<StopPoint> = ArrayList(),
    var traceData: TraceData = TraceData()
)
