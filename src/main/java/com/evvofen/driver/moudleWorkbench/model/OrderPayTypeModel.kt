package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/***
 code	string
 编码
 备注:结算类型编码
 desc	string
 名称
 显示名称
 备注:结算类型名称
 isSelected	boolean
 是否(被)选择
 */
data class OrderPayTypeModel(
        val code: String,
        val desc: String,
        var isSelected: Boolean = false
) : Serializable {
}
