/*
 * Mutable holder that pairs a card list with a page number and a flag marking the last page.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class UserEquityCardStatus(
    var list: MutableList<UserEquityCardRecord>,
    var page: Int,
    var last: Boolean
): Serializable
