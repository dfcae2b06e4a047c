/*
 * Request for one page of drivers, carrying the page number, page size and filters on driver
 * mobile and name.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class DriverReqModel(
    val currPage: Int,
    val driverMobile: String,
    val driverName: String,
    val limit: Int
) : Serializable
