/*
 * Carries the current position and the fence position for a trajectory calculation.
 */
package com.evvofen.driver.moduleOrder.model

class CalculateTrajectoryRequest(
    val currentLat: Double,
    val currentLon: Double,
    val fenceLat: Double,
    val fenceLon: Double
)
