package com.evvofen.driver.moduleMine.model

/**
 * JTB SDK 日志
 */

data class JTBSdkLogModel(
    var actionCode: String = "",
    var actionName: String = "",
    var bizNo: String = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0
)
