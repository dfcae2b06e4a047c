/*
 * Holds one goods entry as a plain value: who posted it and who handles it, where it loads and
 * unloads, the vehicle and packing it needs, and its price, service fee and weight. Nothing here
 * computes anything; it only bundles values.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * Being a data class, equals, hashCode, copy and toString cover all constructor fields. Java
 * serialization of an instance fails unless the runtime List objects behind the car fields are
 * themselves serializable. Money and weight use BigDecimal, so amounts avoid binary rounding.
 */
data class GoodsPushResponse(
    val areaContactId: Long,
    val areaContactMobile: String,
    val busContact: String,
    val carId: Long,
    val carLengthUnit: List<String>?,
    val carLengthUnitName: String,
    val carModel: List<String>?,
    val carModelName: String,
    val comment: String?,
    val distance: Double,
    val driverUserCode: String,
    val drivingEndTime: String?,
    val drivingStartTime: String?,
    val goodOwnerAccount: String,
    val goodOwnerId: Long,
    val goodsOwnerName: String,
    val id: Long,
    val loadingAddress: String?,
    val loadingCity: String?,
    val loadingCityCode: String?,
    val loadingCountry: String?,
    val loadingCountryCode: String?,
    val loadingProvince: String?,
    val loadingProvinceCode: String?,
    val markActivity: String?,
    val name: String,
    val packingType: String,
    val packingTypeName: String,
    val serviceFeeAmount: BigDecimal,
    val serviceFeeCode: String,
    val speRequire: String,
    val spec: String,
    val transportModel: String,
    val transportModelName: String,
    val transportPrice: BigDecimal,
    val transportPriceModel: String,
    val unloadingAddress: String?,
    val unloadingCity: String?,
    val unloadingCityCode: String?,
    val unloadingCountry: String?,
    val unloadingCountryCode: String?,
    val unloadingProvince: String?,
    val unloadingProvinceCode: String?,
    val userCode: String,
    val weight: BigDecimal,
    val weightUnit: String,
    val weightUnitName: String
): Serializable
