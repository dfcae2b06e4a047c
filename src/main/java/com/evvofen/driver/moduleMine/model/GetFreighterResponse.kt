/*
 * Carries account, bank card, company and user fields in one plain class whose properties all have
 * defaults, so it can be built from any subset of arguments.
 */
package com.evvofen.driver.moduleMine.model

/**
 * As a plain class rather than a data class, its equality is by reference; accountNo is the only
 * property that can be reassigned.
 */
class GetFreighterResponse(
    var accountNo: String? = null,
    val accountOpeningBankName: String? = null,
    val bankCardNo: String? = null,
    val cardAddress: String? = null,
    val cardNo: String? = null,
    val code: String? = null,
    val companyCode: String? = null,
    val groupCode: String? = null,
    val id: Int = 0,
    val name: String? = null,
    val socialCreditCode: String? = null,
    val type: String? = null,
    val typeName: String? = null,
    val userCode: String? = null,
    val userMobile: String? = null,
    val userName: String? = null,
)
