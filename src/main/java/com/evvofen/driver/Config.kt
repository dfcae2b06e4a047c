package com.evvofen.driver

import com.blankj.utilcode.util.PathUtils
import com.evvofen.commonlibrary.ConfigSave

/**
 * Server addresses and paths. Every URL follows ConfigSave.map["BASE_URL"], the one setting that
 * says where the platform's server is; the "url_name" header of an Api call carries one of them.
 */
object Config {
    private val baseUrl: String get() = ConfigSave.map["BASE_URL"] as String

    val BASE_URL_CARRIER_: String get() = "${baseUrl}carrier/"
    val BASE_URL_COUPON: String get() = "${baseUrl}coupon/"
    val BASE_URL_OCR: String get() = "${baseUrl}ocr/"
    val BASE_SOCKET_URL: String get() = "${baseUrl.replaceFirst("http", "ws")}socket/"

    val DOWNLOAD_PATH: String get() = PathUtils.getExternalDownloadsPath()
}
