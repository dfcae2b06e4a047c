package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * @property loadingCityCode 装货城市代码
 */
data class TransportOrderListReqModel(
    var carNo: String = "",
    var driverName: String = "",
    var createTime: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var loadingCityCode: String = "",
    var loadingCountryCode: String = "",
    var loadingProvinceCode: String = "",
    var orderNo: String = "",
    var unloadingCityCode: String = "",
    var unloadingCountryCode: String = "",
    var unloadingProvinceCode: String = "",
    var page: Int = 0,
    var pageSize: Int = 50,
    var status: MutableList<String> = mutableListOf()
):Serializable
