/*
 * Holds the filters for a transaction list query: account, trade types, paging and a time range.
 */
package com.evvofen.driver.moduleWallet.models

class TransactionListRequestBean(
    val accCode: String,
    val tradeTypes: List<String>,
    val currPage: String,
    val limit: String,
    val tradeTimeEnd: String,
    val tradeTimeStart: String
)
