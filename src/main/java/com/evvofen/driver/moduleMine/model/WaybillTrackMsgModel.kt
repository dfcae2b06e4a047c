package com.evvofen.driver.moduleMine.model

/**
 * title: WaybillTrackMsgModel
 * description: 轨迹消息的model
 * package: com.evvofen.driver.moduleMine.model
 */
data class WaybillTrackMsgModel(
    var billingTime: String = "",
    var fromCityCode: String = "",
    var fromCityName: String = "",
    var fromDetailAddress: String = "",
    var fromDistrictCode: String = "",
    var fromDistrictName: String = "",
    var fromProvinceCode: String = "",
    var fromProvinceName: String = "",
    var id: Int = 0,
    var noticeType: String = "",
    var orderCode: String = "",
    var toCityCode: String = "",
    var toCityName: String = "",
    var toDetailAddress: String = "",
    var toDistrictCode: String = "",
    var toDistrictName: String = "",
    var toProvinceCode: String = "",
    var toProvinceName: String = "",
    var userCode: String = ""
)
