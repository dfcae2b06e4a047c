package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

/**
 * 功能描述： 当前行程 轨迹 model
 */
@Keep
data class ResTrajectoryModel (
    var alltime:Double = 0.0, //总运行时间(小时)
    var avg:Double = 0.0,//时间均分（GPS点/小时)
    var data:MutableList<TraceDataModel> = ArrayList(), //运单轨迹数据
    var distance:Double = 0.0,  //总里程
    var error:MutableList<StopPoint> = ArrayList(), //错误坐标数据
)
