/*
 * Holds one contract's details, such as carrier, status, sign mode, validity times and template,
 * in a mutable data class that supports Java serialization, so a whole record can move as one
 * object.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * Every property has a default (an empty string or zero), so the class can be built with no
 * arguments; equals, hashCode and copy cover all of them.
 */
data class ContractDetaliModel(
        var businessType: String = "",
        var businessTypeName: String = "",
        var carrierCardNo: String = "",
        var carrierCode: String = "",
        var carrierMobile: String = "",
        var carrierName: String = "",
        var carrierType: String = "",
        var contractNo: String = "",
        var contractCode: String = "",
        var contractStatus: String = "",
        var contractStatusName: String = "",
        var contractType: String = "",
        var createName: String = "",
        var createTime: String = "",
        var effectiveBeginTime: String = "",
        var effectiveEndTime: String = "",
        var fileUrl: String = "",
        var flowId: String = "",
        var id: Int = 0,
        var signMode: String = "",
        var signModeName: String = "",
        var signTime: String = "",
        var sourceCompany: String = "",
        var templateId: Int = 0,
        var templateName: String = "",
        var updateName: String = "",
        var contractStartTime: String = "",
        var updateTime: String = ""
) : Serializable
