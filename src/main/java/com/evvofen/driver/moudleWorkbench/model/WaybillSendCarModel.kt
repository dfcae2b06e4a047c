/*
 * Holds mutable driver, vehicle, load and settlement data as one Java-serializable value with no
 * logic of its own. Every property has a default, so callers can build an empty instance and fill
 * it in step by step.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * The data class derives equals, hashCode and copy from all listed properties. networkFreight is
 * the only Boolean defaulting to true. Each instance gets its own empty list and its own
 * DriverSettlementItemDTO. Java serialization succeeds only if SettlementItemDTO and
 * DriverSettlementItemDTO are also Serializable.
 */
data class WaybillSendCarModel(
        var actualCarrierModel: Boolean = false,
        var carrierDriverCode: String = "",
        var carrierDriverUserCode: String = "",
        var carrierDriverGroupCode: String = "",
        var carrierDriverMobile: String = "",
        var carrierDriverName: String = "",
        var carrierVehicleCode: String = "",
        var currentLoadWeight: Int = 0,
        var fixedLicensePlateNumber: String = "",
        var insuranceRequired: Boolean = false,
        var itemNumber: Int = 0,
        var logisticsOrderNo: String = "",
        var networkFreight: Boolean = true,
        var settlementAccountCode: String = "",
        var settlementAccountReceiverCode: String = "",
        var settlementAccountReceiverMobile: String = "",
        var settlementAccountReceiverName: String = "",
        var settlementAccountTypeCode: String = "",
        var settlementAccountTypeName: String = "",
        var settlementItemDTOList: List<SettlementItemDTO> = arrayListOf(),
        var driverSettlementItemDTO: DriverSettlementItemDTO=DriverSettlementItemDTO(),
        var trailerLicensePlateNumber: String = ""
) : Serializable
