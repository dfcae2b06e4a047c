/*
 * Request body for choosing a payee: id, operate time and settlement account, each preset to a
 * non-null default.
 */
package com.evvofen.driver.moudleWorkbench.model

import androidx.annotation.Keep

@Keep
class WayBillDetailPayeeInfoSelectReQuestModel {
    var id:Int?=0
    var operateTime:String = ""
    var settlementAccount: SettlementAccount = SettlementAccount()
}
