/*
 * Records one loading weighing with its operation time and position.
 */
package com.evvofen.driver.moudleWorkbench.model

/**
 * Unlike the other models shown, this class is not Serializable.
 */
data class ShipmentModel(
    var grossWeightOfLoading: Double = 0.0,//过磅毛重
    var id: Int = 0,
    var netWeightOfLoading: Double = 0.0,//过磅净重
    var operateTime: String = "",//操作时间
    var latitude: Double = 0.0,//纬度
    var longitude: Double = 0.0,//经度

)
