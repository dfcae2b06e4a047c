package com.evvofen.driver.moduleGoods.model

/**
 * Every field has a default, so it can be built with no arguments; paging starts at page 1 with 20
 * records per page.
 */
data class InquiryGoodsParms(
    var batchNo: String = "", //批次号
    var beginCreatedTime: String = "", //开始时间
    var currPage: Int = 1, //当前页
    var customerName: String = "", //客户名称
    var customerType: String = "", //客户类型
    var endCreatedTime: String = "", //结束时间
    var fromCityCode: String = "", //发货城市	
    var fromDistrictCode: String = "", //发货区县
    var fromProvinceCode: String = "", //发货省	
    var limit: Int = 20, //每页显示记录数
    var salesName: String = "", //业务员名称
    var sourceNo: String = "", //货源编号
    var sourceStatus: String = "", //货源状态
    var toCityCode: String = "", //收货城市	
    var toDistrictCode: String = "", //收货区县
    var toProvinceCode: String = "" //收货省
)
