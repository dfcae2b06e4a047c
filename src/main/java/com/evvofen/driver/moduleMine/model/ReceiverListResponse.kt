/*
 * Immutable receiver record whose four strings are all non-null and required.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

class ReceiverListResponse(
        val code: String,
        val name: String,
        val mobile: String,
        val type: String
) : Serializable
