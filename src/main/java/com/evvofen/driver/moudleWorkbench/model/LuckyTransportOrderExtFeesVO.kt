package com.evvofen.driver.moudleWorkbench.model

//托运单信息费和押金
data class LuckyTransportOrderExtFeesVO(
    var collectFeesWhenTakeOrder: Boolean = false,
    var deposit: Double = 0.0,
    var extFeesPaymentStatusCode: String = "",
    var extFeesPaymentStatusName: String = "",
    var id: Int = 0,
    var informationFees: Double = 0.0,
    var needDeposit: Boolean = false,//是需要押金
    var needInformationFees: Boolean = false,//是否需要信息费
    var payerCode: String = "",
    var payerName: String = "",
    var payerTypeCode: String = "",
    var payerTypeName: String = "",
    var paymentFlowNumber: String = "",
    var refundFlowNumber: String = "",
    var transportOrderNo: String = ""
)
