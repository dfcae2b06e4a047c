/*
 * Describes one goods line of an order as an immutable record that Java serialization can write
 * out whole; quantity, volume and weight are integers, each paired with a unit code and a display
 * title.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Every one of the twenty-three properties must be passed except weightRemained, which falls back
 * to 0.
 */
data class OrderGoods(
        val createBy: String,
        val createTime: String,
        val gid: String,
        val goodsName: String,
        val goodsNameCode: String,
        val goodsType: String,
        val groupCode: String,
        val orderNo: String,
        val packingType: String,
        val packingTypeCode: String,
        val quantity: Int,
        val quantityUnit: String,
        val quantityUnitTitle: String,
        val specification: String,
        val updateBy: String,
        val updateTime: String,
        val volume: Int,
        val volumeUnit: String,
        val volumeUnitTitle: String,
        val weight: Int,
        val weightRemained: Int = 0, //剩余重量
        val weightUnit: String,
        val weightUnitTitle: String
) : Serializable
