/*
 * One serializable page of contract records plus its paging counters, all defaulted so an empty
 * page needs no arguments.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class ContractListModel(
    var current: Int = 0,
    var pages: Int = 0,
    var records: List<ContractDetaliModel> = listOf(),
    var searchCount: Boolean = false,
    var size: Int = 0,
    var total: Int = 0
) : Serializable
