/*
 * Holds one record that pairs a from place with a to place, each given by province, city, county
 * and district names or codes plus integer coordinates, alongside user and update fields; every
 * property is mutable and has a default.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class RouterItem(
    var id: Int = 0,
    var fromDistrict: String? = "",
    var fromCityName: String? = "",
    var fromCityCode: String? = "",
    var fromCountyName: String? = "",
    var fromCountyCode: String? = "",
    var fromProvinceName: String? = "",
    var fromProvinceCode: String? = "",
    var fromLat: Int = 0,
    var fromLng: Int = 0,
    var toCityName: String? = "",
    var toCityCode: String? = "",
    var toCountyName: String? = "",
    var toCountyCode: String? = "",
    var toProvinceName: String? = "",
    var toProvinceCode: String? = "",
    var userCode: String? = "",
    var toDistrict: String? = "",
    var toLat: Int = 0,
    var toLng: Int = 0,
    var updateName: String? = "",
    var updateTime: String? = "",
    var updateTimeText: String? = "",
    var userName: String? = "",
    var verCode: String? = "",
) : Serializable
