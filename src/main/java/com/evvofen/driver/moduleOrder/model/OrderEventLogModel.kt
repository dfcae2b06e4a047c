package com.evvofen.driver.moduleOrder.model

import java.io.Serializable

/**
 * 事件请求参数实体
 * @property createTime Long 创建时间
 * @property updateTime Long update_time
 * @property operatorAccount String
 * @property operatorName String
 * @property operatorId Int
 * @property orderNo String
 * @property eventCode String
 * @property eventName String
 * @property photoPath String
 * @property address String
 */
data class OrderEventLogModel(
    val address: String,
    val createTime: Long,
    val eventCode: String,
    val eventName: String,
    val operatorAccount: String,
    val operatorId: Int,
    val operatorName: String,
    val orderNo: String,
    val photoPath: String,
    val updateTime: Long,
    val id: Int
) : Serializable
