/*
 * Serializable result carrying a subscription id and one returned phone number.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class CreateSubscriptionResponse(
    val phoneNoX: String,
    val subsId: String
): Serializable
