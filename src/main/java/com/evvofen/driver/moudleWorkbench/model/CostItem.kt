/*
 * Holds one cost entry as an immutable Serializable record; only amount has a default, so every
 * other field must be given at construction.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class CostItem(
    val amount: Double = 0.0,
    val costMethod: String,
    val costMethodCode: String,
    val costSubject: String,
    val costSubjectCode: String,
    val createBy: String,
    val createTime: String,
    val gid: String,
    val groupCode: String,
    val orderNo: String,
    val unitPrice: Double,
    val updateBy: String,
    val updateTime: String
):Serializable
