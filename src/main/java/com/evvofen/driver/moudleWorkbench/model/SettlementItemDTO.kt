/*
 * Describes one settlement cost entry, pairing method and subject codes with their names and
 * amounts.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * costSubtotal is stored as given, not computed from costPrice.
 */
data class SettlementItemDTO(
    var costMethodCode: String = "",//入账方法代码
    var costMethodName: String = "",//入账方法名称
    var costPrice: Double = 0.0,//费用单价
    var costSubjectCode: String = "",//费用项目代码
    var costSubjectName: String = "",//费用项目名称
    var costSubtotal: Double = 0.0,//费用小计
    var id: Int = 0
) : Serializable
