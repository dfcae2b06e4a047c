package com.evvofen.driver.moduleActivity.model

import java.io.Serializable

/**
 * 提现请求对象
 */
data class PrizeCashRequest(
    //活动id
    val activityId : Long ,
    //记录表主键
    val recodeIds : List<Long>
) :Serializable
