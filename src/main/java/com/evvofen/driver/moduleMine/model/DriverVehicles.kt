package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * @描述: 用户车辆信息
 */
class DriverVehicles(
    var companyCode: String?,
    var groupCode: String?,
    var licensePlateNo: String?,
    var vehicleCode: String?
) : Serializable
