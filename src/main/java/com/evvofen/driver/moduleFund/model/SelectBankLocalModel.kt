/*
 * Data holding a bank card's display name, logo resource ID and bank code.
 */
package com.evvofen.driver.moduleFund.model

import java.io.Serializable

data class SelectBankLocalModel(var cardName: String?,
                                var cardlogo:Int,
                                val bankCode:String
):Serializable
