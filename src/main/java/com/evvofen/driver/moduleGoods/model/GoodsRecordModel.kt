/*
 * Holds one goods record as an immutable value: every property is a read-only val set at
 * construction, so changing a record means making a new one with the data class copy function.
 * Equality, hashing and toString cover all constructor properties. Only properties typed with a
 * question mark may be null; all others must be given a value.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Implements Java Serializable, so the whole object can go through Java serialization; String,
 * Double, Long, Int and BigDecimal are all serializable, so no property needs to be marked
 * transient. The freight amounts use exact BigDecimal, while transportPrice and weight use binary
 * floating-point Double.
 */
data class GoodsRecordModel(
        val carLength: Double,
        val carLengthUnit: String,
        val carLengthUnitName: String,
        val carModel: String,
        val carModelName: String,
        val comment: String,
        val drivingEndTime: Long,
        val drivingStartTime: Long,
        val goodLoadingCount: String,
        val goodOwnerAccount: String,
        val goodOwnerId: String,
        val goodUnloadingCit: String,
        val id: String,
        val goodsId: String,
        val loadingAddress: String,
        val loadingCountry: String,
        val loadingCity: String,
        val loadingProvince: String,
        val name: String,
        val no: String,
        val packingType: String,
        val packingTypeName: String,
        val speRequire: String,
        val spec: String,
        val status: String,
        val transportModel: String,
        val transportModelName: String,
        val transportPaymentModel: String,
        val transportPaymentModelName: String,
        val transportPrice: Double,
        val transportPriceModel: String,
        val transportPriceModelName: String,
        val unloadingAddress: String,
        val unloadingCountry: String,
        val unloadingCity: String,
        val unloadingProvince: String,
        val weight: Double,
        val weightUnit: String,
        val weightUnitName: String,
        val applicationId: Int,
        val applicationStatus: String?,
        val applicationTime: String,
        val areaContactId: Long?,
        val areaContactMobile: String?,
        val driverContractCode: String?,
        val driverContractUri: String?,
        val isContract: Int,
        val isDriverContract: Int,
        val ownerContractUri: String?,
        val ownerContractCode: String?,
        val hasDriverSign: Int,
        val hasOwnerSign: Int,
        val isUrgent: Int,
        val freightAllowanceAmount: BigDecimal?,
        val freightAllowanceType: String?,
        val freightAmount: BigDecimal?,
        val applyNumber: Int?,
        val currentDistance: Double?
) : Serializable {
}
