/*
 * Carries a Java-serializable address whose four parts may each be null.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class AddressModel(
    val city: String?,
    val country: String?,
    val detailAddress: String?,
    val province: String?
) : Serializable
