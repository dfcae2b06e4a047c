package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * 货源列表请求参数
 */
data class GoodsListParamModel(
    val goodsStatus: List<String>,
    val loadingAddress: AddressModel?,
    val page: Int,
    val pageSize: Int,
    val unloadingAddress: AddressModel?
) : Serializable
