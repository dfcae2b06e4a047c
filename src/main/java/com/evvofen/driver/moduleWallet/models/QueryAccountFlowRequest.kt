/*
 * Describes a paged account flow query, filtered by cost types and a trade time range.
 */
package com.evvofen.driver.moduleWallet.models

data class QueryAccountFlowRequest(
        val costTypes: List<String>,
        val querySource: String? = "DRIVER_APP",
        val accCode: String,
        val currPage: Int,
        val limit: Int,
        val tradeTimeStart: String,
        val tradeTimeEnd: String
)
