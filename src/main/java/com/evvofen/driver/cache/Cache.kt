/*
 * Holds process-wide mutable state as top-level properties that any code can read or replace. This
 * includes a lazily built ACache, user and driver models, activity data, location and shipping
 * notes. Access is not synchronized, and the nullable fields stay null until other code assigns
 * them.
 */
package com.evvofen.driver.cache

import android.app.Activity
import com.blankj.utilcode.util.Utils
import com.evvofen.driver.login.model.UserInfoModel
import com.evvofen.driver.moduleActivity.model.ActivityInfoResponse
import com.evvofen.driver.moduleMine.model.CarCaptainModel
import com.evvofen.driver.moduleMine.model.CarrierUserInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel
import com.evvofen.driver.moduleMine.model.QueryStationInfo
import com.evvofen.driver.utils.ACache
import com.hdgq.locationlib.entity.ShippingNoteInfo

/**
 * Built on first access, using the application context from Utils.
 */
val cache by lazy { ACache.get(Utils.getApp()) }

var approveStatus: String? = null
var appStatus: Int = 0

var driverInfoParamModel: DriverInfoParamModel? = null //司机实勘页面，输入框内容
var carCaptainModel: CarCaptainModel? = null  //队长的车辆信息
var carrierInfoModel: CarrierUserInfoModel? = null  //队长的实勘信息
var driverInfoModel: DriverInfoModel? = null
var userInfo: UserInfoModel? = null
var mainContext: Activity? = null
var jtbSdkHadAuth: Int = 0

//活动
var activityInfoResponse: ActivityInfoResponse? = null

var toStep: Int = 1

//行车界面
var queryStationInfo: QueryStationInfo? = null
/**
 * Both coordinates start at -1.0 until a location is assigned.
 */
var latitude: Double = -1.0  //经纬度信息
var longitude: Double = -1.0  //经纬度信息

//货签相关信息
var shippingLigtInfo: List<ShippingNoteInfo> = mutableListOf()
