package com.evvofen.driver.moduleGoods.model

import com.evvofen.driver.moduleOrder.model.AreaBean
import com.evvofen.driver.moduleOrder.model.CityBean
import com.evvofen.driver.moduleOrder.model.JsonBean
import java.io.Serializable

/**
 * 常用地址解析JSON
 */

data class AddressParseModel(
    val options1Items: MutableList<JsonBean>,
    val options2Items: MutableList<MutableList<CityBean>>,
    val options3Items: MutableList<MutableList<MutableList<AreaBean>>>
) : Serializable
