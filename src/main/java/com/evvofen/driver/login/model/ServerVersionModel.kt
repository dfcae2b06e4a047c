package com.evvofen.driver.login.model

import java.io.Serializable

/**
 * Version codes are strings, so numeric comparison needs parsing first; no field has a default.
 */
data class ServerVersionModel(
    val appName: String,
    val lastForce: Int, // update enforcement level reported by the server
    val serverVersion: String,
    val serverVersionCode: String,
    val upGradeInfo: String,
    val updateUrl: String,
    val miniLevelVersionCode: String
): Serializable
