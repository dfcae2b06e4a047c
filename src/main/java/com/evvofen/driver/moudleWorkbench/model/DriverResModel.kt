/*
 * One page of driver records, with the current page number, page count, page size and total record
 * count.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class DriverResModel(
    val current: Int,
    val pages: Int,
    val records: List<DriverInofListModel>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
): Serializable
