/*
 * Holds one cancellation record for a transport order: cancel type and sub-type codes with names,
 * reason text, operate time and an abnormal flag.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor.
 */
data class LuckyTransportOrderCancelRecord(
    var abnormal: Boolean = false, /*是否异常*/
    var cancelReasonDetail: String = "", /*取消原因描述*/
    var cancelTypeCode: String = "", /*取消类型编号*/
    var cancelTypeName: String = "", /*取消类型名称*/
    var operateTime: String = "", /*操作时间*/
    var subCancelTypeCode: String = "", /*子取消类型编号*/
    var subCancelTypeName: String = "", /*子取消类型名称*/
    var transportOrderNo: String = "", /*运单号*/
) : Serializable
