/*
 * Holds one user equity card entry as a serializable value that also acts as a multi-type list
 * item. Its item type is derived once, at construction, from equityTypeCode, so an adapter can
 * choose a layout for each record.
 */
package com.evvofen.driver.moduleCoupon.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import java.math.BigDecimal

/**
 * Amounts and counts use BigDecimal so their decimal values stay exact. itemType is a var with a
 * default, so a caller may pass its own value or reassign it later, replacing the derived type.
 */
data class UserEquityCardRecord(
    val equityDetName: String,
    val equityDetNo: String,
    val equityStatus: String,
    val expirationEndTime: Long,
    val expirationStartTime: Long,
    val currentTime: Long,
    val id: Int,
    val isEnabled: Int,
    val equityId: Long,
    val equityNo: String,
    val equityName: String,
    val equityTypeCode: String,
    val equityTypeName: String,
    val equityBatchId: Long,
    val equityBatchCode: String,
    val userCode: String,
    val userEquityBatchId: Long,
    val userEquityBatchCode: String,
    val changeNumber: BigDecimal,
    val changeAmount: BigDecimal,
    val remainAmount: BigDecimal,
    val remainNumber: BigDecimal,
    val usageNumber: BigDecimal,
    val usageRemainNumber: BigDecimal,
    override var itemType: Int = if (equityTypeCode == "DISTRIBUTION_CARD") {
        /**
         * Only the exact code "DISTRIBUTION_CARD" gets type 0. Every other code, including
         * different case, gets 1 (CouponsCardsAdapter.TYPE_1).
         */
        0
    } else {
        1
    }
):Serializable, MultiItemEntity
