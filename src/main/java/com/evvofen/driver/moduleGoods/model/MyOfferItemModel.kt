/*
 * Holds one offer as flat mutable fields: the quoted price and total fees, the goods with weight
 * and specification, origin and destination as province, city and district code-name pairs plus an
 * address, and creation and update audit fields.
 */
package com.evvofen.driver.moduleGoods.model

/**
 * Every property has a default, so an instance can be built with no arguments, and the generated
 * equals and copy cover every field.
 */
data class MyOfferItemModel(
    var carrierQuotePrice: Double = 0.0,
    var createdBy: String = "",
    var createdName: String = "",
    var createdTime: String = "",
    var fromCityCode: String = "",
    var fromCityName: String = "",
    var fromDetailAddress: String = "",
    var fromDistrictCode: String = "",
    var fromDistrictName: String = "",
    var fromProvinceCode: String = "",
    var fromProvinceName: String = "",
    var goodsName: String = "",
    var goodsNameCode: String = "",
    var goodsSourceId: Int = 0,
    var goodsSourceNo: String = "",
    var id: Int = 0,
    var priceType: String = "",
    var priceTypeName: String = "",
    var quoteName: String = "",
    var quotedBy: String = "",
    var soldStatus: String = "",
    var specification: String = "",
    var toCityCode: String = "",
    var toCityName: String = "",
    var toDetailAddress: String = "",
    var toDistrictCode: String = "",
    var toDistrictName: String = "",
    var toProvinceCode: String = "",
    var toProvinceName: String = "",
    var totalFees: Double = 0.0,
    var updatedBy: String = "",
    var updatedName: String = "",
    var updatedTime: String = "",
    var weight: Double = 0.0
)
