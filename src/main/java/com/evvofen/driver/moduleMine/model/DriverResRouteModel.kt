package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

/**
 * @功能描述: 轨迹列表返回数据
 */
@Keep
data class DriverResRouteModel(
    var current: Int = 0,
    var pages: Int = 0,
    var records: List<RouterItem> = listOf(),
    var searchCount: Boolean = false,
    var size: Int = 0,
    var total: Int = 0
)
