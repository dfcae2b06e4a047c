package com.evvofen.driver.moduleOrder.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * @Description 检测司机是否认证
 * @param [authenticationInfoIsPass] 是否认证
 * */
@Keep
data class DriverAuthStatus(
    val authenticationInfoIsPass: Boolean = false
):Serializable
