/*
 * Serializable paging parameters: page and pageSize integers plus a list of status strings.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class RecordParamModel(
    val page: Int,
    val pageSize: Int,
    val status: List<String>
) : Serializable
