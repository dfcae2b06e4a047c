/*
 * Serializable length option with code, description, a mutable selection flag and a unit
 * defaulting to "m".
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class CarLengthModel(val code: String, val desc: String, var isSelected: Boolean = false,val unit: String = "m"):Serializable
