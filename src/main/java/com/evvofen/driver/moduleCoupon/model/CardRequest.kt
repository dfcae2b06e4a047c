/*
 * Serializable paging request that carries the current page number and the page size.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class CardRequest(
    /**
     *  当前页
     */
    val currPage: Int,


    /**
     * 分页大小
     */
    val limit: Int
) : Serializable
