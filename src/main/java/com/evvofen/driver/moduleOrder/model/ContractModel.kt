/*
 * Holds one contract record as an immutable value: every field is a nullable String except the
 * isCreated flag, and nothing here parses, validates or links them, so times such as signTime and
 * effectiveEndTime stay raw text that callers must interpret.
 */
package com.evvofen.driver.moduleOrder.model

/**
 * Because this is a data class, equals, hashCode, toString and copy cover every constructor
 * property. Each property has a default, so ContractModel() yields all text fields null and
 * isCreated false, and copy(isCreated = true) changes only that flag.
 */
data class ContractModel(
    val id: String? = null,
    val contractNo: String? = null,
    val contractStatus: String? = null,
    val contractStatusName: String? = null,
    val contractType: String? = null,
    val contractSubType: String? = null,
    val contractSubTypeName: String? = null,
    val signMode: String? = null,
    val signModeName: String? = null,
    val businessType: String? = null,
    val businessTypeName: String? = null,
    val carrierCode: String? = null,
    val carrierType: String? = null,
    val carrierName: String? = null,
    val carrierMobile: String? = null,
    val carrierCardNo: String? = null,
    val sourceCompany: String? = null,
    val signTime: String? = null,
    val effectiveBeginTime: String? = null,
    val effectiveEndTime: String? = null,
    val fileUrl: String? = null,
    val templateId: String? = null,
    val templateName: String? = null,
    val flowId: String? = null,
    val fileId: String? = null,
    val createName: String? = null,
    val updateName: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val title: String? = null,
    val prescription: String? = null,
    val gsAdmin: String? = null,
    val creditCode: String? = null,
    val cardAddr: String? = null,
    val carrierId: String? = null,
    val carrierSignTime: String? = null,
    val carrierSignStatus: String? = null,
    val thirdType: String? = null,
    val thirdName: String? = null,
    val thirdMobile: String? = null,
    val thirdSignTime: String? = null,
    val thirdSignStatus: String? = null,
    val thirdCardNo: String? = null,
    val isCreated: Boolean = false
)
