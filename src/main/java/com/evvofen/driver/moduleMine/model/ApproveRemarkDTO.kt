/*
 * Holds a code and name pair. It is Serializable so it can be stored inside
 * ApproveRemarkOperationDTO.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class ApproveRemarkDTO(
    val code: String?,
    val name: String?
):Serializable
