/*
 * Holds one expected arrival record: date, time window, arrival type, queue serial number and
 * linked transport order number.
 */
package com.evvofen.driver.moudleWorkbench.model

/**
 * Every field has a default, so the class can be built with no arguments.
 */
data class DriverEstimatedArrivalVO(
    //预计到场日
    var estimatedArrivalDate: String="",
    //预计到场时间段_结束时间
    var estimatedArrivalTimeEnd: String="",
    //预计到场时间段_开始时间
    var estimatedArrivalTimeStart: String="",
    //预计到场类型编码
    var estimatedArrivalTypeCode: String="",
    //预计到场类型名称
    var estimatedArrivalTypeName: String="",
    //ID
    var id: Int=0,
    //排队流水号
    var lineUpSerialNumber: Int=0,
    //关联运输单号
    var transportOrderNo: String=""
)
