/*
 * Holds a driver's name, avatar URL, phone and ID number, each nullable and mutable, and is
 * Java-serializable.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class DriverModel(
        var name: String?,// 姓名
        var imageUrl: String?, // 头像url
        var phoneNumber: String?,// 手机号码
        var idNumner:String? // 身份证号码
) : Serializable
