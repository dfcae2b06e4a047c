package com.evvofen.driver.scan.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @description 扫码的订单详情: what ScanOrderDetailsActivity shows of a scanned waybill. Serializable
 * so it can pass through a Bundle.
 */
@Keep
data class ScanOrderDetailsBean(
    val code: String?,
    val transportHandlingModeName: String?,
    val transportLoadTimeDesc: String?,
    val transportUnLoadTimeDesc: String?,
    val fromProvinceName: String?,
    val fromCityName: String?,
    val fromDistrictName: String?,
    val fromAddress: String?,
    val toProvinceName: String?,
    val toCityName: String?,
    val toDistrictName: String?,
    val toAddress: String?,
    val expectCarLengthName: String?,
    val expectCarTypeName: String?,
    val goodsName: String?,
    val goodsWeight: String?,
    val goodsVolume: String?,
    val goodsPackageName: String?,
    val transportDesc: String?,
    val voucherDemandName: String?,
    val transportPriceBase: String?,
    val payModeName: String?,
    val consignorBodyName: String?,
    val fromUserMobile: String?,
) : Serializable
