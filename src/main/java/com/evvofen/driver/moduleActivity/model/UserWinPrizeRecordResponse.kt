package com.evvofen.driver.moduleActivity.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * 用户中奖记录 塞选出 总金额 提现记录
 */
data class UserWinPrizeRecordResponse(
    //用户中奖记录
    val deWinPrizeRecordVos: List<DeWinPrizeRecordVo>,
    //总金额
    val sumAmount: BigDecimal
):Serializable
