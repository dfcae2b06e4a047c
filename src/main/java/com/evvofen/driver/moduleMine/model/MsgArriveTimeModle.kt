/*
 * Mutable data holder for an estimated arrival: date, time and type strings, a queue serial number
 * and an order number, each with an empty or zero default.
 */
package com.evvofen.driver.moduleMine.model

data class MsgArriveTimeModle(
    var estimatedDate: String = "",
    var estimatedTime: String = "",
    var estimatedType: String = "",
    var lineUpSerialNumber: Int = 0,
    var transportOrderNo: String = ""
)
