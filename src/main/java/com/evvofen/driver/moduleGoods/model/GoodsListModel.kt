package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * 货源model
 */
data class GoodsListModel(
    val first: Boolean,
    val last: Boolean,
    val page: Int,
    val pageSize: Int,
    val records: List<GoodsRecordModel>,
    val total: Int,
    val totalPage: Int
) : Serializable
