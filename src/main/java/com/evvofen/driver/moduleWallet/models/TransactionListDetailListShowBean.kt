/*
 * Holds one row of a transaction list: either a date label row with income and expend totals, or a
 * transaction entry with order, account, amount and type fields. It implements MultiItemEntity so
 * that a multi-type adapter can read itemType to choose the row's layout. The values of itemType
 * and dataType are whatever callers assign. Every field is a mutable String or Int with an empty
 * or zero default, and Serializable lets a row go through Java serialization.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

@Keep
data class TransactionListDetailListShowBean(override var itemType: Int = 0,
                                             var labelDateStr: String = "",
                                             var income: String = "",
                                             var expend: String = "",
                                             var transportOrderNo: String = "",
                                             var transportOrderId: String = "",
                                             var accName: String = "",
                                             var accNo: String = "",
                                             var tradeMoney: String = "",
                                             var usableMoney: String = "",
                                             var orderNo: String = "",
                                             var tradeTypeName: String = "",
                                             var bizCostTypeName: String = "",
                                             var flowPropertyName: String = "",
                                             var payeesAccNo: String = "",
                                             var payeesAccName: String = "",
                                             var bankAccName: String = "",
                                             var year: String = "",
                                             var month: String = "",
                                             var dataType: Int = 0) : Serializable, MultiItemEntity {

    // Date label row: only the type, the date label and the income/expend totals are set
    constructor(itemType: Int, labelDateStr: String, income: String, expend: String) : this(
        itemType, labelDateStr, income, expend, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 0
    ) {
        this.itemType = itemType
        this.labelDateStr = labelDateStr
        this.income = income
        this.expend = expend
    }
}
