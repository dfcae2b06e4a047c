/*
 * Holds one page of order records with first/last page flags and overall totals, serializable.
 */
package com.evvofen.driver.moduleOrder.model

import java.io.Serializable

data class OrderListModel(
    val first: Boolean,
    val last: Boolean,
    val page: Int,
    val pageSize: Int,
    val records: List<OrderRecordModel>,
    val total: Int,
    val totalPage: Int
) : Serializable
