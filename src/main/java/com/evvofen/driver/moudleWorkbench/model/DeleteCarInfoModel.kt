/*
 * Wraps a mutable list of integer vehicle ids, empty by default, in one value.
 */
package com.evvofen.driver.moudleWorkbench.model

data class DeleteCarInfoModel(val vehicleIdList: MutableList<Int> = mutableListOf())
