/*
 * Mutable filter and paging fields for a paged list query. String filters default to empty,
 * statusCodes defaults to an empty list, and paging starts at page 1 with pageSize 10.
 */
package com.evvofen.driver.moudleWorkbench.model

data class CarrierOrderListModelReq(
    var consignorName: String = "",
    var destinationCityCode: String = "",
    var destinationDistrictCode: String = "",
    var destinationProvinceCode: String = "",
    var orderNo: String = "",
    var orignCityCode: String = "",
    var orignDistrictCode: String = "",
    var orignProvinceCode: String = "",
    var page: Int = 1,
    var shiftOrder: Int = 1,
    var pageSize: Int = 10,
    var regionCode: String = "",
    var statusCode: String = "",
    var freighterCode: String = "",
    var statusCodes: List<String> = ArrayList()
)
