/*
 * Serializable car type option holding a code, a description and a mutable selection flag.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class CarTypeModel(
    val code: String,
    val desc: String,
    var isSelected: Boolean = false
) : Serializable
