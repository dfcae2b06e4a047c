/*
 * Wraps a nullable, untyped list of cards; every element is Any.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MineInfoChannelCapitalAccountDetailsVOListBean(
    var cardVOList: List<Any>?

) : Serializable
