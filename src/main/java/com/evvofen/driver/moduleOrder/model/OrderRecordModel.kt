package com.evvofen.driver.moduleOrder.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * 订单详情
 */
data class OrderRecordModel(
    //业务线
    val appilcationId: Int,
    //车辆长度
    val carLength: Int,
    //车辆长度单位
    val carLengthUnit: String,
    //车辆长度单位名字
    val carLengthUnitName: String,
    //车辆型号
    val carModel: String,
    //车辆型号的名字
    val carModelName: String,
    //车牌号
    val carNo: String,
    //司机ID
    val driverId: String,
    //司机电话
    val driverMobile: String,
    //司机姓名
    val driverName: String,
    //物料ID
    val goodsId: String,
    //物料单位
    val goodLoadingCount: String,
    //物料名字
    val goodsName: String,
    //物料编码
    val goodsNo: String,
    //货主id
    val goodsOwnerId:Int,
    val goodsUnloadingCit: String,
    //货主账号
    val goodsOwnerAccount:String,
    //装货地址名字
    val loadingAddress: String,
    //装货地址：国家
    val loadingCountry: String,
    //装货地址：城市
    val loadingCity: String,
    //装货地址：省（市）
    val loadingProvince: String,
    //订单ID
    val orderId: Long,
    //订单号
    val orderNo: String,
    //订单状态
    val orderStatus:String,
    //包装类型
    val packingType: String,
    //包装类型的名字
    val packingTypeName: String,
    //订单特殊要求
    val speRequire: String,
    //物料描述信息
    val spec:String,
    //订单运输时长
    val transportModel: String,
    //订单运输时长字符串形式
    val transportModelName: String,
    //订金类型
    val transportPaymentModel: String,
    val transportPaymentModelName: String,
    //订单金额
    val transportPrice: Double,
    //运费类型
    val transportPriceModel: String,
    //运费类型的字符串形式
    val transportPriceModelName: String,
    //卸货地址名字
    val unloadingAddress: String,
    //卸货地址：国家
    val unloadingCountry: String,
    //卸货地址：城市
    val unloadingCity: String,
    //卸货地址：省（市）
    val unloadingProvince: String,
    //物料重量
    val weight: Double,
    //物料重量的单位
    val weightUnit: String,
    //物料重量的名字单位
    val weightUnitName: String,
    //状态变更：装货时间
    val drivingStartTime: Long,
    //状态变更：到货时间
    val drivingEndTime: Long,
    //状态变更：装货签收时间
    val loadingSignTime: Long,
    //状态变更：卸货签收时间
    val unloadingSignTime: Long,
    //备注
    val goodsComment: String,
    //接货人ID---对应订单装货区域联系人ID
    val areaContactId:Long?,
    //接货人电话---对应订单装货区域联系人电话
    val areaContactMobile:String?,
    //装货地址名字缩写
    val loadingAddressShortName:String?,
    //卸货地址名字缩写
    val unloadingAddressShortName:String?,
    //是否有抽奖
    val hasPrize:Boolean?,
    //奖券图片
    val turntableUrl:String?,
    //中奖缩略图弹框URL
    val popupUrl:String?,
    //抽奖活动名
    val activityTitle:String?,
    //背景图片URL
    val backColorUrl:String?,
    //是否有赠品
    val hasOrderPrize:Boolean?,
    //是否加急
    val isUrgent:Int,
    //司机运费补贴数量
    val freightAllowanceAmount:BigDecimal?,
    //司机运费补贴类型
    val freightAllowanceType:String?,
    //运费金额
    val freightAmount:BigDecimal?,
    //电子协议路径（电子协议地址）
    val driverContractUri:String?,
    //是否有司机签署电子协议（0:协议未签署，1:协议已签署）
    val hasDriverSign: Int,

    //装货地址-经度
    var loadingLocationX:Double = 0.0,
    //装货地址-纬度
    var loadingLocationY:Double = 0.0,
    //卸货地址-经度
    var unloadingLocationX:Double = 0.0,
    //卸货地址-纬度
    var unloadingLocationY:Double = 0.0,

    //卸货区域编码（卸货城市）
    val unloadingCityCode:String = "",
    //卸货地址：国家编码
    val unloadingCountryCode: String = "",
    //卸货地址：省（市）编码
    val unloadingProvinceCode: String = "",

    //装货区域编码（装货城市）
    val loadingCityCode:String = "",
    //装货地址：国家编码
    val loadingCountryCode: String = "",
    //装货地址：省（市）编码
    val loadingProvinceCode: String = ""
) : Serializable
