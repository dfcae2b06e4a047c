package com.evvofen.driver.moduleGoods.model

/**
 * Every property has a default, so the class can also be built with no arguments. An absent value
 * then reads as an empty string, zero or false instead of null, so a real zero (goodsValue,
 * paymentPeriod, weight) looks the same as an unset one. Unset coordinates read as latitude 0,
 * longitude 0. luckyGoodsQuoteVO defaults to a new empty instance. All properties are var and feed
 * the generated equals and hashCode, so changing any field changes the hash.
 */
data class InquiryGoodsDetailModel (
    var areaCode: String = "",
    var areaName: String = "",
    var associatedContractNo: String = "", // 关联合同编号
    var batchNo: String = "",
    var cancelReason: String = "", // 取消原因
    var cancelTime: String = "", // 取消时间
    var createdBy: String = "", // 创建人
    var createdName: String = "",
    var createdTime: String = "", // 创建时间
    var customerCode: String = "", // 客户编码
    var customerName: String = "", // 客户名称
    var customerType: String = "", // 客户类型
    var customerTypeName: String = "", // 客户类型名称
    var dealContent: String = "", // 交易内容
    var dealQuoteId: Int = 0, // 成交报价记录
    var dealTime: String = "", // 成交时间
    var deleted: Boolean = false, // 是否删除
    var expectCarType: String = "", // 期望车型
    var expectCarTypeName: String = "",
    var fromAcronyms: String = "", // 始发地简写
    var fromCityCode: String = "", // 行政城市编码
    var fromCityName: String = "", // 始发地 市
    var fromDetailAddress: String = "", // 始发地详细地址
    var fromDistrictCode: String = "", // 行政区划编码
    var fromDistrictName: String = "", // 区
    var fromPointLat: Float = 0.0F, // 始发地纬度
    var fromPointLon: Float = 0.0F, // 始发地经度
    var fromProvinceCode: String = "", // 行政省份编码
    var fromProvinceName: String = "", // 始发地 省
    var goodsName: String = "", // 货物名称
    var goodsNameCode: String = "", // 货物编码
    var goodsValue: Int = 0, // 货物价值
    var groupCode: String = "", // 组织编码
    var id: Int = 0,
    var latestQuoteDate: String = "", // 最后报价日期
    var luckyGoodsQuoteVO: LuckyGoodsQuoteVO = LuckyGoodsQuoteVO(),
    var packageType: String = "", // 包装类型
    var packageTypeName: String = "",
    var paymentPeriod: Int = 0, // 账期
    var quoteExpireDateEnd: String = "", // 报价失效日期结束
    var quoteExpireDateStart: String = "", // 报价失效日期开始
    var remark: String = "", // 附注
    var salesCode: String = "", // 负责人编码
    var salesName: String = "", //  负责人
    var sourceNo: String = "", // 来源单号
    var sourceStatus: String = "", // 状态
    var sourceStatusName: String = "",
    var specification: String = "", // 规格
    var toAcronyms: String = "", // 目的地简写
    var toCityCode: String = "", // 目的 行政编码
    var toCityName: String = "", // 市
    var toDetailAddress: String = "", // 目的 地址
    var toDistrictCode: String = "", // 行政区
    var toDistrictName: String = "",
    var toPointLat: Float = 0.0F, // 目的纬度
    var toPointLon: Float = 0.0F, // 目的经度
    var toProvinceCode: String = "", // 行政 省级编码
    var toProvinceName: String = "", //目的 省级
    var updatedBy: String = "",
    var updatedName: String = "",
    var updatedTime: String = "",
    var customerMobile: String = "", // 电话号码
    var version: Int = 0,
    var weight: Double = 0.0 // 重量

)
