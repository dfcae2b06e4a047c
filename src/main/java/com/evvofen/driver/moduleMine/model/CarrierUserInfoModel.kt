/*
 * Holds a carrier's business, legal-representative, license, vehicle and account details as one
 * mutable, serializable value object, with empty-string or zero defaults so any subset of fields
 * can be supplied.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor on the JVM. Every property is a String or Int, so Java serialization can write the
 * whole object. The data-class equals, hashCode and copy cover all these fields, so two instances
 * are equal only when every field matches.
 */
data class CarrierUserInfoModel(var businessNature: String = "",
                                var businessTermCode: String =  "",
                                var businessTermName: String =  "",
                                var carrierCode: String= "",
                                var carrierLegalCardNo: String=  "",
                                var carrierLegalMobile: String=  "",
                                var carrierLegalName: String=  "",
                                var carrierLegalPersonFirstPage: String=  "",
                                var carrierLegalPersonSecondPage: String=  "",
                                var carrierLicensePage: String=  "",
                                var carrierName: String=  "",
                                var carrierUserName: String=  "",
                                var carrierUserCardNo: String=  "",
                                var createTime: String=  "",
                                var enterpriseTypeCode: String=  "",
                                var enterpriseTypeName: String=  "",
                                var id: Int= 0,
                                var incorporationDate: String=  "",
                                var lyyId: String=  "",
                                var registeredCapital: Int= 0,
                                var socialCreditCode: String=  "",
                                var vehicleMobile: String=  "",
                                var vehicleTypeCode: String=  "",
                                var vehicleTypeName: String=  "",
                                var accountNo: String = "") :Serializable
