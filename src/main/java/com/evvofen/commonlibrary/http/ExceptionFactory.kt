/*
 * Turns any request failure into an ApiException and keeps the original throwable as its cause.
 */
package com.evvofen.commonlibrary.http

import com.google.gson.JsonSyntaxException

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import org.json.JSONException

import retrofit2.HttpException

object ExceptionFactory {
   /**
    * Checks run in order and the first matching type wins; for example, a retrofit HttpException
    * for a 404 response yields code 404 with the HTTP reason text, while an unlisted IOException
    * falls through to CODE_UNKNOWN_FAIL with its own message.
    */
   fun analysisException(e: Throwable): ApiException {
        val exception = ApiException(e)
        if (e is HttpException) {
            exception.code = e.code()
            exception.msg = e.message()
        } else if (e is SocketException) {
            exception.code = ApiException.CODE_SOCKET_FAIL
            exception.msg = "连接失败"
        } else if (e is SocketTimeoutException) {
            exception.code = ApiException.CODE_SOCKET_TIMEOUT
            exception.msg = "连接超时"
        } else if (e is JSONException
            || e is ParseException || e is JsonSyntaxException
        ) {
            exception.code = ApiException.CODE_PARSE_FAIL
            // Parse failures append the underlying message so the failing detail survives.
            exception.msg = "数据解析失败: " + e.message
        } else if (e is UnknownHostException) {
            exception.code = ApiException.CODE_UNKNOWN_HOST
            exception.msg = "无法解析该域名"
        } else {
            exception.code = ApiException.CODE_UNKNOWN_FAIL
            exception.msg = e.message
        }
        return exception
    }
}
