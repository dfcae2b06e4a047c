/*
 * Holds an order's credentials, environment, driver, vehicle and loading and unloading countries,
 * coordinates and addresses as one mutable, Serializable value, with most fields defaulting to
 * empty strings or 0.0.
 */
package com.evvofen.driver.moduleOrder.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class and its members. goodsChannel is
 * the only parameter without a default, so every caller must pass it, even as null, and Kotlin
 * generates no no-argument constructor.
 */
@Keep
data class DriverNeedSendOrderListModelStart(
        var appID: String = "",
        var appSecurity: String = "",
        var enterpriseSenderCode: String = "",
        var environment: String = "",
        var orderNo: String = "",
        var loadingCountryCode: String = "",
        var unloadingCountryCode: String = "",
        var driverName: String = "",
        var carNo: String = "",
        var loadingLocationX: Double = 0.0,
        var loadingLocationY: Double = 0.0,
        var unloadingLocationX: Double = 0.0,
        var unloadingLocationY: Double = 0.0,
        var loadingProvince: String = "",
        var loadingCity: String = "",
        var loadingCountry: String = "",
        var loadingAddress: String = "",
        var unloadingProvince: String = "",
        var unloadingCity: String = "",
        var unloadingCountry: String = "",
        var unloadingAddress: String = "",
        var remark: String = "",
        var goodsChannel: String?// 货源渠道
) : Serializable
