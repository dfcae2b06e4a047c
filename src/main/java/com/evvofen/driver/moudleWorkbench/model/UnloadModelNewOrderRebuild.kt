/*
 * Carries one unload record: shipment id, operation time and coordinates, all defaulting to zero
 * or empty.
 */
package com.evvofen.driver.moudleWorkbench.model

import androidx.annotation.Keep

@Keep
data class UnloadModelNewOrderRebuild(

    //装运id
    var id: Int = 0,
    //操作时间
    var operateTime: String = "",
    //经纬度
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
