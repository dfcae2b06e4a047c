package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

/**
 * Waybill record passed around as a Serializable, so serializing it also needs
 * DriverSettlementItemDTO and whatever values sit in the Any fields (createTime, the sign and
 * driving times, updateTime) to be Serializable at runtime. Otherwise writing it throws
 * NotSerializableException. Kotlin callers must supply applicationId, carLength, hasOrderPrize,
 * hasPrize, isUrgent, orderId and transportPrice, which have no defaults. As a data class, equals
 * and hashCode cover every constructor property, including the var ones such as currentLoadWeight.
 * Changing one of those while the item is a key in a HashMap or HashSet leaves it unfindable
 * there.
 */
data class WaybillItemModel(

        val activityTitle: String = "",
        val applicationId: Int,
        var approvedLoadWeight: Double = 0.0,
        val areaContactMobile: String = "",
        val backColorUrl: String = "",
        val carLength: Int,
        val carLengthUnit: String = "",
        val carLengthUnitName: String = "",
        val carModel: String = "",
        val carModelName: String = "",
        val carNo: String = "",
        var carrierDriverCode: String = "",                                     //承运司机code
        val createBy: String = "",
        val createTime: Any = "",
        var currentLoadWeight: Float = 0f,
        val driverCode: String = "",
        val driverContractUri: String = "",
        val driverMobile: String = "",
        val driverName: String = "",
        val drivingEndTime: Any = "",
        val drivingStartTime: Any = "",
        var fixedLicensePlateNumber: String = "",
        val freightAllowanceAmount: Int = 0,
        val freightAmount: Float = 0f,
        val goodsComment: String = "",
        var goodsName: String = "",
        val goodsOwnerAccount: String = "",
        val hasOrderPrize: Boolean,
        val hasPrize: Boolean,
        val isUrgent: Int,
        val loadingAddress: String = "",
        val loadingAddressShortName: String = "",
        val loadingCity: String = "",
        val loadingCityCode: String = "",
        val loadingCountry: String = "",
        val loadingCountryCode: String = "",
        val loadingProvince: String = "",
        val loadingProvinceCode: String = "",
        val loadingSignTime: Any = "",
        val orderId: Long,
        val orderNo: String = "",
        val orderStatus: String = "",
        val orderStatusName: String = "",
        val orderTypeTag: String = "",
        val packingType: String = "",
        val packingTypeName: String = "",
        val popupUrl: String = "",
        val showPopupUrl: String = "",
        val speRequire: String = "",
        val totalFees: Double = 0.0,
        val transportPaymentModel: String = "",
        val transportPaymentModelName: String = "",
        val transportPrice: Int,
        val transportPriceModel: String = "",
        val transportPriceModelName: String = "",
        val turntableUrl: String = "",
        val unloadingAddress: String = "",
        val unloadingAddressShortName: String = "",
        val unloadingCity: String = "",
        val unloadingCityCode: String = "",
        val unloadingCountry: String = "",
        val unloadingCountryCode: String = "",
        val unloadingProvince: String = "",
        val unloadingProvinceCode: String = "",
        val unloadingSignTime: Any = "",
        val updateBy: String = "",
        val updateTime: Any = "",
        var vehicleLength: Float = 0f,
        val weight: Float = 0f,
        val weightUnit: String = "",
        val weightUnitName: String = "",
        var loadingLocationX: Double = 0.0,
        var loadingLocationY: Double = 0.0,
        var unloadingLocationX: Double = 0.0,
        var unloadingLocationY: Double = 0.0,
        var collectFeesWhenTakeOrder: Int = 0,
        var needInformationFees: Int = 0,
        var needDeposit: Int = 0,
        var extFeesPaymentStatusCode: String = "",
        var payerCode: String = "",                //付费方
        var payerTypeCode: String = "",            //付费方类型
        var vehicleTypeName: String = "",          // 车辆类型名称
        var driverSettlementItem: DriverSettlementItemDTO = DriverSettlementItemDTO()       //司机结算单信息
) : Serializable
