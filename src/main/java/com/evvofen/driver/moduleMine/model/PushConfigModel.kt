/*
 * Serializable data holder for a single integer enabled value, fixed at construction.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class PushConfigModel(val enabled : Int) : Serializable
