package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * Implementing Serializable lets the whole object be written out with Java serialization, but that
 * only succeeds if the cars list and every CarModel in it are serializable too. Only the bank
 * fields have defaults, so every other field must be passed, even as null.
 */
data class DriverInfoParamModel(

    //身份证正面照(是)
    var cardFirstPage: String?,

    //身份证号(是)
    var cardNo: String?,

    //身份证反面照(是)
    var cardSecondPage: String?,

    //车辆信息数据
    var cars: List<CarModel>?,

    /**
     * 准驾车型(是)
     * 准驾车型（0 A驾驶证，1 B驾驶证，2 C驾驶证）
     */
    var driverCarType: String?,

    var driverId: Long?,

    //发证机关(是)
    var driverLicenseDepartment: String?,

    //有效期有效期-结束时间格式（yyyy-MM-dd）(是)
    var driverLicenseEnd: String?,

    //驾驶证正面照(是)
    var driverLicenseFirstPage: String?,

    //驾驶证号(是)
    var driverLicenseNo: String?,

    //驾驶证反面照(是)
    var driverLicenseSecondPage: String?,

    //有效期有效期-开始时间格式（yyyy-MM-dd）(是)
    var driverLicenseStart: String?,

    //手机号(是)
    var mobile: String?,

    //姓名(是)
    var name: String?,

    /**
     * 资格证 危险品Y,同行证T,不带网络,是2,否1
     */
    var qualification: String?,

    //	资格证号
    var qualificationNo: String?,

    //从业资格证编号（司机）
    var driverRecordCode: String?,

    //银行卡相关
    //户主姓名String   是
    var bankAccountName: String? = "",

    //String  是
    var bankCardNo: String? = "",

    //银行业务许可证图片String     是
    var bankCardPage: String? = "",

    //银行开户行  String  是
    var bankName: String? = "",

    //银行业务许可证-登记日期，格式（yyyy-MM-dd）   是
    var cardStart: String? = "",

    //银行业务许可证-到期日期，格式（yyyy-MM-dd）  是
    var cardEnd: String? = ""

) : Serializable
