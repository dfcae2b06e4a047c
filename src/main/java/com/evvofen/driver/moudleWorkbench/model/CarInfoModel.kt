package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * @description: 车辆信息
 */
data class CarInfoModel (
    var carNumber: String?,
    var carType: String?,
    var carLoad: String?,
    var carDirection: String?,
    var isHadOrder: Boolean?
) : Serializable
