/*
 * A serializable wrapper pairing a response code and optional message with a typed payload.
 */
package com.kotlin.baselibrary.http

import java.io.Serializable

class BaseResponse<T> (
        val code : String,
        val message : String?,
        val data : T
):Serializable
