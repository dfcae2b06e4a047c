/*
 * Serializable record whose fields are all mutable and all required, since none has a default. The
 * prices use BigDecimal for exact decimal values, quantity and volume are kept as strings, and
 * weight is a whole number.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable
import java.math.BigDecimal

class ChangeApplication (
        var id: String,
        var meteringMethod: String,//结算方式
        var quantity: String,//数量
        var volume: String,//体积
        var weight: Int,//重量
        var createTime: String,
        var updateTime: String,
        var unitPrice: BigDecimal,//单价
        var totalPrice: BigDecimal,//总价
        var transportPrice: BigDecimal,//运费金额
        var servicesPrice: BigDecimal,//增值服务金额
        var transportNo: String,
        var createdBy: String,//人员id
        var createdName: String,
        var status: Int
) : Serializable
