/*
 * Holds the fields of one trade record as an immutable value; every property is nullable and
 * defaults to null, so a record can be built from any subset of values, such as a partial payload.
 */
package com.evvofen.driver.moduleWallet.models

import java.math.BigDecimal

/**
 * As a data class, its equality, hashCode, copy and toString use all listed properties. tradeMoney
 * and usableMoney are strings and must be parsed before arithmetic, while cusPayMoney,
 * merOtherPayMoney and sumTradeMoney are already BigDecimal.
 */
data class Record (
    val no:String ?=null,
    val userName:String ?=null,
    val userCode:String ?=null,
    val channelCode:String ?=null,
    val channelName:String ?=null,
    val accName:String ?=null,
    val accNo:String ?=null,
    val tradeMoney:String ?=null, //代表了收入多少钱 或者是 支出多少钱
    val usableMoney:String ?=null,
    val tradeAbstract:String ?=null, //交易摘要
    val orderNo:String ?=null,
    val bizCode:String ?=null,
    val payStatusCode:String ?=null,
    val payStatusName:String ?=null,
    val tradeTime:String ?=null,
    val currency:String ?=null,
    val tradeType:String ?=null,
    val bizCostType:String ?=null,
    val flowProperty:String ?=null,
    val wxOrderNo:String ?=null,
    val tradeCloseTime:String ?=null,
    val syncFlag:String ?=null,
    val payeesAccNo:String ?=null,
    val payeesAccName:String ?=null,
    val outMoneyChannel:String ?=null,
    val otherBankCost:String ?=null,
    val cusPayMoney:BigDecimal ?=null,
    val merOtherPayMoney:BigDecimal ?=null,
    val sumTradeMoney:BigDecimal ?=null,
    val tradePromoterUserCode:String ?=null,
    val tradePromoterUserName:String ?=null,
    val reqTraceNum:String ?=null,
    val respTraceNum:String ?=null,
    val respTradeDate:String ?=null,
    val respTradeTime:String ?=null,
    val groupCode:String ?=null,
    val companyCode:String ?=null,
    val receiptFilename:String ?=null,
    val outId:String ?=null
)
