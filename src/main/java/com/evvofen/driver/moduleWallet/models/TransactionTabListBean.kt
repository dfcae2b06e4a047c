/*
 * Tab entry with a fixed name and key and a changeable selection flag.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep

@Keep
data class TransactionTabListBean(val name:String = "",val key:String="",var isSelected:Boolean=false)
