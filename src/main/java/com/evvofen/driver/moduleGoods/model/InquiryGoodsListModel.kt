/*
 * Mutable page of InquiryGoodsRecord results; defaults give zero counters, false and an empty
 * list.
 */
package com.evvofen.driver.moduleGoods.model

data class InquiryGoodsListModel(
    var current: Int = 0,
    var pages: Int = 0,
    var records: List<InquiryGoodsRecord> = ArrayList(),
    var searchCount: Boolean = false,
    var size: Int = 0,
    var total: Int = 0
)
