package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * @description: 到达
 */
data class ArrivalModel(
    var id: Int = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var operateTime: String = "",
    var settlementAccount: SettlementAccount? = null,
    var loadingPeriodTime: String = "",
    var lineUpSerialNumber: String = ""
) : Serializable
