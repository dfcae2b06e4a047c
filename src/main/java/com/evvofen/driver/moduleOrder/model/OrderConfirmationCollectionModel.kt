package com.evvofen.driver.moduleOrder.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 简述 ：订单回单信息
 */
@Keep
data class OrderConfirmationCollectionModel(
    val transportOrderNo: String,  //订单号
    val fixedLicensePlateNumber: String,  //车牌号
    val carrierDriverName: String,        //承运司机名
    val fromProvinceName:String,          //始发省
    val fromCityName:String,              //始发城市
    val fromDistrictName:String,          //始发区
    val fromDetailAddress:String,         //始发详细地址
    val toProvinceName:String,            //目的地省
    val toCityName:String,                //目的地城市
    val toDistrictName:String,            //目的地区
    val toDetailAddress:String,           //目的地详细地址
    val totalFees:Double,                 //实际运费
    val carrierDriverMobile: String,      //承运人电话
    val settlementAccountReceiverName :String //结算账户收款人户名
):Serializable
