/*
 * Immutable, serializable response holding three boolean step flags.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class UpdateDriverInfoResponse constructor(
    val stepOne: Boolean,
    val stepTwo: Boolean,
    val stepThree: Boolean,
) : Serializable
