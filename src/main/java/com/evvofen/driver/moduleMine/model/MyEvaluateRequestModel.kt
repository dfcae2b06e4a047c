/*
 * Request parameters: current and driverId are required, and size defaults to 20.
 */
package com.evvofen.driver.moduleMine.model

class MyEvaluateRequestModel(
    val current: Int,
    val size: Int = 20,
    val driverId: String
) {

}
