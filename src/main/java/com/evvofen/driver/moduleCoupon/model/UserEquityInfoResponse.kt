/*
 * Holds one page of equity records with paging counts; records is a MutableList, so entries can be
 * changed in place.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class UserEquityInfoResponse(
    val current: Int,
    val pages: Int,
    val records: MutableList<UserEquityInfoRecord>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
):Serializable
