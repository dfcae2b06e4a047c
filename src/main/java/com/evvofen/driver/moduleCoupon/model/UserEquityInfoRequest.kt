/*
 * Holds page, page size, a nullable user code and a status for an equity query.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class UserEquityInfoRequest(
    val currPage: Int,
    val limit: Int,
    val userCode: String?,
    val equityStatus: String
):Serializable
