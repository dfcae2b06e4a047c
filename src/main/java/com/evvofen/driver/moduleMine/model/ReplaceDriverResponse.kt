/*
 * Describes one driver and receiver record with codes, names, mobiles, sign statuses and the
 * driver's vehicles, held in a mutable Serializable class.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * driverSignStatus, id and receiverSignStatus have no defaults, so every construction must supply
 * them; receiverOperation defaults to 0 and the rest to null. Required and defaulted parameters
 * are mixed, so positional calls must follow this exact order. It is not a data class, so equality
 * compares references, not field values.
 */
class ReplaceDriverResponse(

        /**
         * contractNo :
         * createTime :
         * driverCode :
         * driverName :
         * driverSignStatus :
         * freightReceiverCode :
         * freightReceiverName :
         * freightReceiverUserCode :
         * freightReceiverUserName :
         * id :
         * receiverOperation :
         * receiverSignStatus :
         * type :
         * updateTime :
         */

        var contractNo: String? = null,
        var createTime: String? = null,
        var driverCode: String? = null,
        var driverName: String? = null,
        var driverSignStatus: Int,
        var freightReceiverCode: String? = null,
        var freightReceiverName: String? = null,
        var freightReceiverUserCode: String? = null,
        var receiverOperation: Int = 0,
        var freightReceiverUserName: String? = null,
        var driverMobile: String? = null,//司机手机号
        var freightReceiverMobile: String? = null,//收款人手机号
        var id: Int,
        var receiverSignStatus: Int,
        var type: String? = null,
        var updateTime: String? = null,
        var driverVehicles: List<DriverVehicles>? = null   //司机上的车辆
) : Serializable
