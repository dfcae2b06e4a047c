/*
 * Holds one route as an integer id plus two mirrored groups of loading and unloading fields:
 * address, city, province and country, with their codes.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * Only id is non-null, so readers must handle null on every location field; Serializable allows it
 * to pass through Java serialization.
 */
data class RouteModel(
    val id: Int,
    val loadingAddress: String?,
    val loadingCity: String?,
    val loadingCityCode: String?,
    val loadingCountry: String?,
    val loadingCountryCode: String?,
    val loadingProvince: String?,
    val loadingProvinceCode: String?,
    val unloadingAddress: String?,
    val unloadingCity: String?,
    val unloadingCityCode: String?,
    val unloadingCountry: String?,
    val unloadingCountryCode: String?,
    val unloadingProvince: String?,
    val unloadingProvinceCode: String?,
    val userCode: String?
) : Serializable
