/*
 * Wraps one required licensePlateNo with no default; instances are Serializable.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class QueryVehicleModel(
    val licensePlateNo: String
): Serializable
