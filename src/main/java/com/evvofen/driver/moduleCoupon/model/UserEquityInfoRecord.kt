/*
 * Describes one equity entry with BigDecimal amounts and counts and Long times, and implements
 * Serializable so an instance can be passed whole.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Only isSelected is var, so selection can change after construction; as a constructor property it
 * also changes equals and hashCode.
 */
data class UserEquityInfoRecord(
    val changeAmount: BigDecimal,
    val changeNumber: BigDecimal,
    val equityDetName: String,
    val equityDetNo: String,
    val equityStatus: String,
    val expirationEndTime: Long,
    val expirationStartTime: Long,
    val id: Long,
    val isEnabled: Int,
    val remainAmount: BigDecimal,
    val remainNumber: BigDecimal,
    val usageNumber: BigDecimal,
    val usageRemainNumber: BigDecimal,
    val equityTypeName: String,
    val equityTypeCode: String,
    val currentTime: Long,
    var isSelected: Boolean,
    val usageValue: BigDecimal,
    val usageCondition: BigDecimal

):Serializable
