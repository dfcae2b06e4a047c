/*
 * Mutable quote fields, each defaulting to zero or empty, so they can be set one at a time.
 */
package com.evvofen.driver.moduleGoods.model

data class CreateQuoteParms(
    var carrierQuotePrice: Int = 0,
    var goodsSourceId: Int = 0,
    var priceType: String = "",
    var quotedBy: String = "",
    var quotedName: String = ""
)
