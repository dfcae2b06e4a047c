/*
 * Wraps a list of CarInfoRecords, empty by default, so it is Serializable.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class CarSearchModel(val data: List<CarInfoRecords> = ArrayList()) : Serializable
