package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 *
 * Description：
 * 运单路线
 */

//	ArrivalTime	到达时间
//		ConsigneeMobile	收货人电话
//		ConsigneeName	收货人名称
//		ConsignerMobile	发货人电话
//		ConsignerName	发货人名称
//		CreateBy	创建人
//		CreateTime	创建时间
//		DestinationAddrName	目的地址简称
//		DestinationAddreeDetail	目的地址详细地址
//		DestinationCity	目的城市
//		DestinationCityCode	目的城市编码
//		DestinationDistrict	目的区(县)
//		DestinationDistrictCode	目的区(县)编码
//		DestinationPointLat	目的地址纬度
//		DestinationPointLon	目的地址经度
//		DestinationProvince	目的省份
//		DestinationProvinceCode	目的省份编码
//		Gid	主键
data class OrderRoute (
    val arrivalTime: String,
    val consigneeMobile: String,
    val consigneeName: String,
    val consignerMobile: String,
    val consignerName: String,
    val createBy: String,
    val createTime: String,
    val destinationAddrName: String,
    val destinationAddreeDetail: String,
    val destinationCity: String,
    val destinationCityCode: String,
    val destinationDistrict: String,
    val destinationDistrictCode: String,
    val destinationPointLat: Float,
    val destinationPointLon: Float,
    val destinationProvince: String,
    val destinationProvinceCode: String,
    val gid: String,
    val groupCode: String,
//    OrderNo	运单号
//    OriginAddrName	出发地简称
//    OrignAddreeDetail	出发地详细地址
//    OrignCity	出发城市
//    OrignCityCode	出发城市编码
//    OrignDistrict	出发区县信息
//    OrignDistrictCode	出发区县编码信息
//    OrignPointLat	出发地址纬度
//    OrignPointLon	出发地址经度
//    OrignProvince	出发省份
//    OrignProvinceCode	出发省份编码
//    Region	区域
//    RegionCode	区域编码
//    StartOffTime	发车时间
//    TransportMode	运营模式
//    UpdateBy 	更新人
//    UpdateTime	更新时间
    val orderNo: String,
    val originAddrName: String,
    val orignAddreeDetail: String,
    val orignCity: String,
    val orignCityCode: String,
    val orignDistrict: String,
    val orignDistrictCode: String,
    val orignPointLat: Float,
    val orignPointLon: Float,
    val orignProvince: String,
    val orignProvinceCode: String,
    val region: String,
    val regionCode: String,
    val startOffTime: String,
    val transportMode: String,
    val updateBy: String,
    val updateTime: String
) : Serializable
