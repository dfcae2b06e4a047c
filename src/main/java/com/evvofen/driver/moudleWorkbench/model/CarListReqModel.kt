/*
 * Groups a page number, limit, plate number and group code into one immutable, Serializable value.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class CarListReqModel (
        val currPage: Int,
        val limit: Int,
        val licensePlateNo: String,
        val groupCode: String
) : Serializable
