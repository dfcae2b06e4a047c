/*
 * Serializable result pairing a wastage bean list, empty by default, with a settlement amount
 * string.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

class BusinessAndLossResult (
        val datas: MutableList<WalletLookWastageDialogListBean> = ArrayList(),
        val settlementAmount: String
): Serializable
