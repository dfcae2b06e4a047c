/*
 * Holds a flat set of goods and order fields in one immutable, Java-serializable record. Every
 * property has a default, so partial data still builds an instance.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * Since every parameter has a default, Kotlin also emits a no-argument constructor on the JVM.
 * Only action lacks JvmField, so Java reads it through getAction().
 */
data class SocketResponseModel(
    val action: String = "",
    @JvmField val placeReceipt: String = "",
    @JvmField val pointOrigin: String = "",
    @JvmField val title: String = "",
    @JvmField val goodsId: String = "",
    @JvmField val id: Long = -1L,
    @JvmField val remark: String = "",
    @JvmField val goodStatus: String = "",
    @JvmField val applicationStatus: String = "",
    @JvmField val drivingTimeText: String = "",
    @JvmField val drivingStartTimeText: String = "",
    @JvmField val drivingEndTimeText: String = "",
    @JvmField val goodName: String = "",
    @JvmField val weight: String = "",
    @JvmField val transportPrice: String = "",
    @JvmField val freightAllowanceAmount: String = "",
    @JvmField val carLengthText: String = "",
    @JvmField val carModelText: String = "",
    @JvmField val orderCode: String = "",
    @JvmField val companionFlag: Boolean = false,
) : Serializable
