/*
 * Holds a required Long timestamp and an Int status, both immutable.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

data class LogoutModel(
    val timestamp: Long,
    val status: Int
) : Serializable
