/*
 * Describes one wastage row: reason, amount, type code, type name and weight.
 */
package com.evvofen.driver.moudleWorkbench.model

import androidx.annotation.Keep
import java.io.Serializable
import java.math.BigDecimal

/**
 * amount and type have no defaults, so every instance must supply them.
 */
@Keep
data class WalletLookWastageDialogListBean(
    val reason: String = "",
    val amount: BigDecimal,
    val type: String,
    val typeName: String = "", // 类型名称
    val weight: String = "",
) : Serializable
