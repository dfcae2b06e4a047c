package com.evvofen.commonlibrary.http

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * The socket factories RetrofitFactory picks per channel: the platform's default TLS setup for
 * both, checked against the system's trusted certificates.
 */
object SSLSocketClient {
    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory = SSLContext.getDefault().socketFactory

    @JvmStatic
    fun getSSLSocketFactory2(): SSLSocketFactory = SSLContext.getDefault().socketFactory
}
