/*
 * Request that links a driver code to a freight receiver code, with the type set to VEHICLE_DRIVER
 * unless another is given.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

class AddReceiverRequest(
    val driverCode: String,
    val freightReceiverCode: String,
    val type: String = "VEHICLE_DRIVER",
) : Serializable
