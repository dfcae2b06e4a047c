/*
 * Carries a coordinate pair with a user code, Serializable for passing whole.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class GoodsPushRequest(
    val lat: Double,
    val lon: Double,
    val userCode: String
) : Serializable
