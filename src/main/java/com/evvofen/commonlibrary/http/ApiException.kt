/*
 * Exception carrying a numeric error code and message for a failed request; HTTP failures take the
 * server status code, while the companion's negative codes mark local failures and so stay apart
 * from HTTP status codes.
 */
package com.evvofen.commonlibrary.http

class ApiException(throwable: Throwable?) : Exception(throwable) {

    /**
     * 业务或网络错误码
     */
    var code = 0

    /**
     * 业务或网络错误信息
     */
    var msg: String? = null

    /**
     * For code -2 and msg 连接超时 this prints ApiException{code=-2, msg='连接超时'}.
     */
    override fun toString(): String {
        return "ApiException{" +
                "code=" + code +
                ", msg='" + msg + '\''.toString() +
                '}'.toString()
    }

    constructor(throwable: Throwable?, code: Int, msg: String?) : this(throwable) {
        this.code = code
        this.msg = msg
    }

    companion object {
        //网络连接错误
        const val CODE_SOCKET_FAIL = -1

        //网络连接超时
        const val CODE_SOCKET_TIMEOUT = -2

        //数据解析错误
        const val CODE_PARSE_FAIL = -3

        //解析域名失败
        const val CODE_UNKNOWN_HOST = -4

        //未知的异常错误
        const val CODE_UNKNOWN_FAIL = -5
    }
}
