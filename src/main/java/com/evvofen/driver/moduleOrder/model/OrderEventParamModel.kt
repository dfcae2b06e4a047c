package com.evvofen.driver.moduleOrder.model

import java.io.Serializable

/**
 * 获取事件状态请求参数
 * @property orderNo String? 订单编号
 * @property eventCodes List<String> 事件编号
 */
data class OrderEventParamModel(val eventCodes: List<String>, val orderNo: String?) : Serializable
