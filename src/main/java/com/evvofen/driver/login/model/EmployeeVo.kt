/*
 * Employee department and user codes and names; every field defaults to empty.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

/**
 * Fields are var, so changing one changes equals and hashCode.
 */
data class EmployeeVo(
    var deptCode: String = "",
    var deptName: String = "",
    var userCode: String = "",
    var userName: String = "",
) : Serializable
