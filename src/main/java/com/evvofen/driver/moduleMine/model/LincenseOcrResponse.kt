/*
 * Groups thirteen read-only string fields, all defaulting to empty, in one Serializable data
 * class.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * Omitted fields become empty strings, never null, unlike the request's fields.
 */
data class LincenseOcrResponse(
    val address: String = "",
    val beginDate: String = "",
    val birthday: String = "",
    val endDate: String = "",
    val fileNumber: String = "",
    val firstGetDocDate: String = "",
    val idcard: String = "",
    val issuingAuthority: String = "",
    val name: String = "",
    val nationality: String = "",
    val quasiDriveType: String = "",
    val record: String = "",
    val sex: String = ""
) : Serializable
