/*
 * Holds one bank's entry for a bank-card selection, with every field nullable and mutable, and
 * Serializable so Java serialization can carry it.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MineBankCardSelectBean(

    /**
     * bankName :
     * code :
     * describe1 :
     * describe2 :
     * englishName :
     * id :
     * logoUrl :
     * nickname :
     * unionPayCode :
     */

    var bankName: String?,
    var code: String?,
    var describe1: String?,
    var describe2: String?,
    var englishName: String?,
    var id: String?,
    var logoUrl: String?,
    var nickname: String?,
    var unionPayCode: String?
) : Serializable
