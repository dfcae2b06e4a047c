/*
 * Serializable pair of nullable strings, so either play or id may be absent.
 */
package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

data class PushData(val play: String?, val id: String?) : Serializable
