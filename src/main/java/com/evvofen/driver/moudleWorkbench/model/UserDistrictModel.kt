/*
 * Describes an origin and a destination, each by province, city and county codes and names, a
 * district string and integer latitude and longitude.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Java-serializable; every property lacks a default and must be supplied.
 */
data class UserDistrictModel(
    val fromCityCode: String,
    val fromCityName: String,
    val fromCountyCode: String,
    val fromCountyName: String,
    val fromDistrict: String,
    val fromLat: Int,
    val fromLng: Int,
    val fromProvinceCode: String,
    val fromProvinceName: String,
    val toCityCode: String,
    val toCityName: String,
    val toCountyCode: String,
    val toCountyName: String,
    val toDistrict: String,
    val toLat: Int,
    val toLng: Int,
    val toProvinceCode: String,
    val toProvinceName: String,
    val verCode: String
) : Serializable
