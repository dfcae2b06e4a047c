/*
 * Pairs a list of wastage rows with a price string in one Serializable object.
 */
package com.evvofen.driver.moudleWorkbench.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WalletLookWastageBean(
    val listData: List<WalletLookWastageDialogListBean> = ArrayList(),
    val price: String = ""
) : Serializable
