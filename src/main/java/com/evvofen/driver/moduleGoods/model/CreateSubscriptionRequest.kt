/*
 * Serializable request that pairs two phone numbers with an expiration string.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class CreateSubscriptionRequest(
    val expiration: String,
    val phoneNoA: String,
    val phoneNoB: String
): Serializable
