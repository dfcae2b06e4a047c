/*
 * Holds one driver's identity, licence, contact and fleet details as a mutable record; every field
 * has a default, so it can be built empty and filled in later.
 */
package com.evvofen.driver.moudleWorkbench.model

/**
 * Because it is a data class, equality, hashCode and copy cover all fifteen fields, including id,
 * which defaults to 0.
 */
data class DriverDetailInfoModel(
    var cardFirstPage: String = "",//身份证头像页
    var cardNo: String = "",//身份证编号
    var cardSecondPage: String = "",//身份证国徽页
    var driverHeadPage: String = "",//司机本人入镜
    var driverLicenseFirstPage: String = "",//驾驶证正页
    var driverLicenseNo: String = "",//驾驶证号码
    var driverLicenseSecondPage: String = "",//驾驶证副页
    var driverMobile: String = "",//联系电话/账号
    var driverName: String = "",//姓名
    var driverType: String = "100001",//100001正式，100002临时
    var driverTypeName: String = "",
    var groupCode: String = "",//车队编码
    var groupName: String = "",//车队名称
    var qualificationPage: String = "",//从业资格证
    var id: Int = 0
)
