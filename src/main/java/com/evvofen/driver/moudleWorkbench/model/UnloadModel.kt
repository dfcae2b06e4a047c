/*
 * Holds one unloading record with weights, time and position.
 */
package com.evvofen.driver.moudleWorkbench.model

/**
 * Defaults allow construction with no arguments.
 */
data class UnloadModel (
    // 卸货毛重
    var grossWeightOfUnLoading: Double = 0.0,
    var id: Int = 0,
    // 卸货净重
    var netWeightOfUnLoading: Double = 0.0,
    // 操作时间
    var operateTime: String = "",
    // 纬度
    var latitude: Double = 0.0,
    // 经度
    var longitude: Double = 0.0
)
