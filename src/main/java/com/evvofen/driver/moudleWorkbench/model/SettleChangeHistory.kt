/*
 * Serializable pair of a new and an old transport price, both exact BigDecimal values.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable
import java.math.BigDecimal

class SettleChangeHistory (
        var newTransportPrice: BigDecimal,
        var oldTransportPrice: BigDecimal
) : Serializable
