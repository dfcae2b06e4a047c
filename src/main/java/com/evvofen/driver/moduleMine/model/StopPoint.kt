package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

/**
 * 描述 : 停留点数据模型
 */
@Keep
data class StopPoint(
    var adr: String = "",      //进站详细地址
    var cNo: String = "",         //车辆名称
    var drc: Int = 0,         //方向
    var eDur: Int = 0,        //时长（秒）
    var edurStr: String = "",     //时长
    var endTime: String = "",     //结束时间
    var lat: Double = 0.0,      //	纬度
    var lon: Double = 0.0,        //经度
    var mil: Double = 0.0,       //累计里程
    var spd: Int = 0,           //速度
    var time: String = "",     //开始时间
    var utc: Long = 0L,
)
