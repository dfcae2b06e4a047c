/*
 * Serializable record for one equity entry: BigDecimal amounts, Long counts, text codes and names,
 * and an Int enabled flag.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Data class equality uses BigDecimal.equals, which compares scale, so 1.0 and 1.00 make records
 * unequal; purchaseLink is the only nullable field.
 */
data class CardsRecord(
    val changeAmount: BigDecimal,
    val changeNumber: BigDecimal,
    val createBy: String,
    val createName: String,
    val createTime: String,
    val equityBizTypeCode: String,
    val equityBizTypeName: String,
    val equityName: String,
    val equityRange: String,
    val equityRemark: String,
    val equityStatus: String,
    val equityTypeCode: String,
    val equityTypeName: String,
    val id: Long,
    val isEnabled: Int,
    val period: Int,
    val remainAmount: BigDecimal,
    val remainNumber: Long,
    val usageNumber: Long,
    val purchaseLink: String?
) : Serializable
