/*
 * Immutable, Java-serializable request payload carrying an equity ID, token and user code.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class PurchaseCardRequest(
    val equityId: Long,
    val token: String,
    val userCode: String
) : Serializable
