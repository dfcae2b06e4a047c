package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

/**
 * @功能描述: 轨迹列表请求参数
 */
@Keep
data class DriverRouterModelParms(
    var currPage: Int = 1,
    var limit: Int = 5,
    var userCode: String = ""
)
