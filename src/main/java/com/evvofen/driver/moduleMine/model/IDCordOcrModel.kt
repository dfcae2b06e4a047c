package com.evvofen.driver.moduleMine.model

/**
 * 身份证OCR
 */

data class IDCordOcrModel(
    var address: String = "",
    var birth: String = "",
    var ethnicity: String = "",
    var idcard: String = "",
    var issue: String = "",
    var name: String = "",
    var sex: String = "",
    var validFrom: String = "",
    var validTo: String = ""
)
