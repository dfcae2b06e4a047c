/*
 * Holds an account balance record: total, frozen and usable amounts as BigDecimal, plus account,
 * channel and create or update fields.
 */
package com.evvofen.driver.moduleWallet.models

import androidx.annotation.Keep
import java.io.Serializable
import java.math.BigDecimal

/**
 * The three money fields have no defaults and must always be passed; every other field defaults to
 * null or zero.
 */
@Keep
data class QueryAccountBalanceResponseRebuild(
        var accountCode: String? = null,
        var channelCode: String? = null,
        var createName: String? = null,
        var createTime: String? = null,
        var freezeMoney: BigDecimal,
        var id: Int = 0,
        var registerDate: String? = null,
        var totalMoney: BigDecimal,
        var updateName: String? = null,
        var updateTime: String? = null,
        var usableMoney: BigDecimal
) : Serializable
