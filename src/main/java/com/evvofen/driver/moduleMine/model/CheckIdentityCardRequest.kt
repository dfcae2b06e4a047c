package com.evvofen.driver.moduleMine.model

import java.io.Serializable

/**
 * 校验身份证参数
 */
data class CheckIdentityCardRequest(val cardNo: String, val name: String) : Serializable
