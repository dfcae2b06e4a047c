/*
 * Serializable envelope holding a string code, an optional message and a typed payload.
 */
package com.evvofen.commonlibrary.http

import java.io.Serializable

class BaseResponseUpdate<T>(var code: String, var message: String?, var data: T) : Serializable
