/*
 * Holds one selectable payee for a waybill, with receiver and driver identity, contact details,
 * contract and signing status; all fields are mutable, and @Keep stops the shrinker from removing
 * or renaming them.
 */
package com.evvofen.driver.moudleWorkbench.model

import androidx.annotation.Keep

/**
 * 可选收款人信息
 */
@Keep
class WayBillDetailPayeeInfoListModel {
    var freightReceiverUserName:String?=null //收款人名称
    var freightReceiverUserCode:String?=null//收款人编码
    var receiverOperation:Int=0
    var receiverSignStatus:Int=0//收款人签约状态
    var driverSignStatus:Int?=null
    /**
     * Nullable, yet starts at 0, so a fresh instance reports id 0 rather than null.
     */
    var id:Int?=0
    var contractNo:String?=null
    var createTime:String?=null
    var updateTime:String?=null
    var freightReceiverMobile:String?=null//收款人手机号
    var freightReceiverCode:String?=null//收款人
    var freightReceiverName:String?=null//收款人名称
    var driverCode:String?=null
    var driverMobile:String?=null
    var driverName:String?=null
    var type:String?=null
}
