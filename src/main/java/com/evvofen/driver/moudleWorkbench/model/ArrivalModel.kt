package com.evvofen.driver.moudleWorkbench.model

/**
 * @description: 到达
 */
data class ArrivalModel(
    var id: Int = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var operateTime: String = ""
)
