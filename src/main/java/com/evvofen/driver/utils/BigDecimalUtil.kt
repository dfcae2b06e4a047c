package com.evvofen.driver.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Amounts as text: round2 gives two decimals (half up, e.g. "3.456" -> "3.46"), strs drops the
 * trailing zeros ("100.00" -> "100"). Text that is not a number is returned as it is.
 */
object BigDecimalUtil {
    fun round2(value: String): String =
        value.toBigDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP)?.toPlainString() ?: value

    fun strs(value: String): String =
        value.toBigDecimalOrNull()?.let { if (it.signum() == 0) BigDecimal.ZERO else it.stripTrailingZeros() }?.toPlainString() ?: value
}
