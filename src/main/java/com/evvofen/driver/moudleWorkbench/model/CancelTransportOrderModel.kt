package com.evvofen.driver.moudleWorkbench.model

/**
 * @description: 取消运单（CancelTransportOrder）
 */
data class CancelTransportOrderModel(
    var abnormal: Boolean = false,
    var cancelReasonDetail: String = "",
    var cancelTypeCode: String = "",
    var cancelTypeName: String = "",
    var id: Int = 0,
    var operateTime: String = "",
    var subCancelTypeCode: String = "",
    var subCancelTypeName: String = ""
)
