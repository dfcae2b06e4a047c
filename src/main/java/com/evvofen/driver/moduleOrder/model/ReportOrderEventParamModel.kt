package com.evvofen.driver.moduleOrder.model

import java.io.Serializable

/**
 * 获取事件信息
 * @property orderNo String 运单编号
 * @property eventCode String 事件类型
 * @property photoPaths List<String> 拍照附带filePath
 */
data class ReportOrderEventParamModel(
    val eventCode: String,
    val orderNo: String,
    val photoPaths: List<String>
) : Serializable
