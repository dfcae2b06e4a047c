/*
 * Serializable record of one prize win. AwardListAdapter uses prizeType to choose the title and
 * icon and prizeState to choose the badge, and it shows winPrizeDateStr as is.
 */
package com.evvofen.driver.moduleActivity.model

import java.io.Serializable
import java.math.BigDecimal

data class DeWinPrizeRecordVo(
    val effectiveDate: String,
    val id: Long,
    val prizeAmount: BigDecimal,
    val prizeCode: String,
    val prizeName: String,
    val prizeState: String,
    val userCode: String,
    val userMobile: String,
    val userName: String,
    val winPrizeDateStr: String,
    //奖品类型（0：红包，1：会员卡，2：免费券）
    val prizeType: Int,
    val prizeExplain:String
) : Serializable
