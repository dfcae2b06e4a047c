/*
 * Serializable request that pairs two Long equity ids, pouUserEquityId and userEquityId.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class EquityPaymentCompleteRequest(
    val pouUserEquityId: Long,

    val userEquityId: Long
) : Serializable
