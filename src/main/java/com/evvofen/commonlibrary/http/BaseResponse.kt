/*
 * Serializable server reply envelope with a string status code, an optional message and a payload.
 */
package com.evvofen.commonlibrary.http

import java.io.Serializable

class BaseResponse<out T>(
        val code: String,
        val message: String?,
        val data: T
) :Serializable
