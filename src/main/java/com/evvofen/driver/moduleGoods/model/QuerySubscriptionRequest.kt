/*
 * Serializable request holding two non-null strings, phoneNoA and phoneNoB, with equality by
 * value.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class QuerySubscriptionRequest(
    val phoneNoA: String,
    val phoneNoB: String
) : Serializable
