/*
 * Packs three nullable strings, idCard, name and recordId, into one Serializable value.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class VerifyWithDriverLicenseRequest(
    val idCard: String?,
    val name: String?,
    val recordId: String?
) : Serializable
