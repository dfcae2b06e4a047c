/*
 * Holds one activity's dates, names, type, id and image or page URLs as a Serializable value. Only
 * goodsResourceUrl may be null, and it defaults to null.
 */
package com.evvofen.driver.moduleActivity.model

import java.io.Serializable

data class ActivityInfoResponse(
    val activityEndDate: String,
    val activityName: String,
    val activityStartDate: String,
    val activityType: String,
    val activityTitle: String,
    val id: Long,
    val popupUrl: String,
    val showPopupUrl: String,
    val turntableUrl: String,
    val backColorUrl: String,
    val goodsResourceUrl: String? = null
) : Serializable
