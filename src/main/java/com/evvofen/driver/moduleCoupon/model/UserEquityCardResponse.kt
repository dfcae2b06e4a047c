/*
 * Wraps one page of equity card records together with its paging counters: current, pages, size
 * and total.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class UserEquityCardResponse(
    val current: Int,
    val pages: Int,
    val records: List<UserEquityCardRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
): Serializable
