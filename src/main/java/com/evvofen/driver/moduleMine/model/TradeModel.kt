package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * One entry of a trade filter: the server's trade code (codes may be joined by ",") and the label
 * shown for it.
 */
data class TradeModel(
    val code: String?,
    val name: String
) : Serializable
