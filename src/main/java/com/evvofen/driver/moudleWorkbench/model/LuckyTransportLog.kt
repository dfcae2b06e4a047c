package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Every field has a default, so absent values read as empty text, 0 or false; a log without
 * coordinates holds latitude and longitude 0.0 rather than null.
 */
data class LuckyTransportLog(
    var createdBy: String = "",/*创建人*/
    var createdName: String = "",/*创建人*/
    var createdTime: String = "",/*创建时间*/
    var eventTypeCode: String = "",/*事件类型编号*/
    var eventTypeName: String = "",/*事件类型名称*/
    var id: Int = 0,/*日志ID*/
    var locationDetail: String = "",/*位置名称*/
    var locationLatitude: Double = 0.0,/*位置LAT*/
    var locationLongitude: Double = 0.0,/*位置LNG*/
    var operateTime: String = "",/*操作时间*/
    var remark: String = "",/*事件描述*/
    var transportOrderNo: String = "",/*运单号*/
    var updatedBy: String = "",/*更新人*/
    var updatedName: String = "",/*更新人*/
    var updatedTime: String = ""/*更新时间*/
) : Serializable
