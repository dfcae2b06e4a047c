package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Every property has a default, so all-default instances are possible. Integer defaults of -1 stay
 * apart from the 1/0 flag values and from a zero waybill count. Only driverHeadPage can change
 * after construction. Java serialization needs every field type to stay Serializable.
 */
data class DriverInofListModel(
    val activationTime: String = "",// 激活时间
    val approveStatus: String = "",// 认证状态 1: 通过  0: 未通过
    val approveStatusName: String = "",// 认证状态名称
    val auditTime: String = "",// 认证时间
    val cardNo: String = "",// 身份证号
    val driverCode: String = "",// 司机编号
    val driverLicenseEnd: String = "",// 驾照）结束时间
    val driverLicenseType: String = "",// （驾照）类型-面板接口
    val driverLicenseTypeName: String = "",// （驾照）类型-面板接口名称
    val driverMobile: String = "",// 司机手机号
    val driverName: String = "",// 司机姓名
    val driverSource: String = "",// 司机来源
    val driverSourceName: String = "",// 司机来源名称
    val driverType: String = "",// 司机类型-面板接口（可有家属查询到）
    val driverTypeName: String = "",// 司机类型名称-面板接口
    val groupCode: String = "",// 所属班组code
    val groupName: String = "",// 所属班组
    val id: Int = -1,// 司机id
    val isActivation: Int = -1,// 司机激活状态  1:已激活  0：未激活
    val isAudit: Int = -1,// 是否认证 1：是 , 0：否
    val isEnabled: Int = -1,// 注销状态  1：是完成  0：未完成
    val isFreight: Int = -1,// 是否跑货 1:是  0：否
    val licensePlateNo: String = "",// 车牌号
    val logOffStatus: String = "",// 注销状态
    val logOffStatusName: String = "",// 注销状态名称
    val updateName: String = "",// 操作人
    val userCode: String = "",// 加密userCode
    val waybillNumber: Int = -1,// 运单数量
    var driverHeadPage: String = ""//   司机头像页(身份证)
) : Serializable
