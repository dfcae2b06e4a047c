/*
 * Holds one page of goods records with its page number, page size, first/last flags and overall
 * totals, serializable through Java serialization.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class RecordsListModel(
    val first: Boolean,
    val last: Boolean,
    val page: Int,
    val pageSize: Int,
    val records: List<GoodsRecordModel>,
    val total: Int,
    val totalPage: Int
) : Serializable
