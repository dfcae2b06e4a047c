/*
 * Serializable request wrapping a single non-null goodsId string, with no other fields.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class PayInfoRequest(
    val goodsId: String
) : Serializable
