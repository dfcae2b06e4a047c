/*
 * Holds one page of CarrierOrderModel records with the flags and counters that describe that page.
 */
package com.evvofen.driver.moudleWorkbench.model

data class CarrierOrderListModel(
    val first: Boolean,
    val last: Boolean,
    val page: Int,
    val pageSize: Int,
    val records: List<CarrierOrderModel>,
    val total: Int,
    val totalPage: Int
)
