/*
 * Groups a page number, page size and list of status strings, serializable.
 */
package com.evvofen.driver.moduleOrder.model

import java.io.Serializable

data class OrderListParamModel(
    val page: Int,
    val pageSize: Int,
    val status: List<String>
) : Serializable
