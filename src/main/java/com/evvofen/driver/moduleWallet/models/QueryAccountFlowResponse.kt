/*
 * Holds a required record list plus integer counters; only current is mutable.
 */
package com.evvofen.driver.moduleWallet.models

data class QueryAccountFlowResponse(
var current: Int = 0,
val pages: Int = 0,
val records: List<Record>,
val searchCount: Boolean = false,
val size: Int = 0,
val total: Int = 0
)
