/*
 * Carries one recorded user action with its business number, time, remark and acting user, every
 * field defaulting to empty.
 */
package com.evvofen.driver.moduleMine.model

import androidx.annotation.Keep

@Keep
data class BuridePointModel(
    var actionId: String = "",
    var actionName: String = "",
    var bizNo: String = "",
    var operationTime: String = "",
    var remark: String = "",
    var userCode: String = "",
    var userMobile: String = "",
    var userName: String = ""
)
