/*
 * Groups three nullable lists of remarks. For this class to serialize, ApproveRemarkDTO must also
 * be Serializable.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class ApproveRemarkOperationDTO(
    val approveDriverRemarks: List<ApproveRemarkDTO>?,
    val approveDrivingRemarks: List<ApproveRemarkDTO>?,
    val approveIdRemarks: List<ApproveRemarkDTO>?
):Serializable
