/*
 * Carries one goods transport application record as an immutable value: route, vehicle, cargo,
 * pricing and timing fields, with no behaviour of its own. Java serialization can write it because
 * every property is a String, Int, Long or Double.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy cover all 34 constructor properties. None
 * is nullable or defaulted, so each value must be supplied and non-null.
 */
data class RecordsConfirmModel(
        val applicationId: Int,
        val applicationStatus: String,
        val applicationTime: String,
        val carLength: String,
        val carLengthUnit: String,
        val carModel: String,
        val comment: String,
        val distributeConfirmTime: String,
        val drivingEndTime: Long,
        val drivingStartTime: Long,
        val goodLoadingCount: String,
        val goodOwnerAccount: String,
        val goodOwnerId: Int,
        val goodUnloadingCit: String,
        val loadingAddress: String,
        val loadingCity: String,
        val loadingProvince: String,
        val name: String,
        val no: String,
        val packingType: String,
        val publishTime: String,
        val speRequire: String,
        val spec: String,
        val status: String,
        val transportModel: String,
        val transportModelName: String,
        val transportPaymentModel: String,
        val transportPrice: Double,
        val transportPriceModel: String,
        val unloadingAddress: String,
        val unloadingCountry: String,
        val unloadingProvince: String,
        val weight: Double,
        val weightUnit: String
) : Serializable {


}
