/*
 * Immutable pair of two required strings, marked Serializable for Java serialization.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class RouteAddress(
    val zhuang: String, val xie: String
):Serializable
