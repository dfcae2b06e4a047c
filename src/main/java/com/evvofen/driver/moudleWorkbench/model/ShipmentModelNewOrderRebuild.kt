package com.evvofen.driver.moudleWorkbench.model

import androidx.annotation.Keep

/**
 * 装货 model
 */
@Keep
data class ShipmentModelNewOrderRebuild(

    var id: Int = 0,
    var operateTime: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
