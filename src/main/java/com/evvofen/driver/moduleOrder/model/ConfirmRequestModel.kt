/*
 * Carries the verify code, its id and the order number for a confirm request.
 */
package com.evvofen.driver.moduleOrder.model

class ConfirmRequestModel(
    val mobileVerifyCode: String,
    val verifyCodeId: String,
    val orderNo: String
)
