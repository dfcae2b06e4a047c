/*
 * Holds one page of CarInfoRecords with its paging counters, and is Serializable.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class CarListRespModel(
    val current: Int,
    val pages: Int,
    val records: List<CarInfoRecords>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
) : Serializable
