/*
 * Holds a user's X/Y location with the order ID, order number and user code; it is Serializable.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class InsertUserLocationRequest(
    val locationX: Double,
    val locationY: Double,
    val orderId: Long,
    val orderNo: String,
    val userCode: String
) : Serializable
