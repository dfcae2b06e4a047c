/*
 * One cost line for a transport order, holding a cost method code and name with unit and total
 * price; every field defaults to empty or zero.
 */
package com.evvofen.driver.moudleWorkbench.model

data class DriverSettlementItemDTO(
    var costMethodCode: String = "",
    var costMethodName: String = "",
    var costTotalPrice: Double = 0.0,
    var costUnitPrice: Double = 0.0,
    var id: Int = 0,
    var transportOrderNo: String = ""
)
