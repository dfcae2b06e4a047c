/*
 * Serializable page of CardsRecord entries, with paging counters named current, pages, size and
 * total.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class CardResponseModel(
    val current: Int,
    val pages: Int,
    val records: List<CardsRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
) : Serializable
