/*
 * Carries a user's identity, login session and company fields as one Serializable value; the first
 * nine properties must be passed, while later ones default to empty strings or new objects, and
 * three stay mutable.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

data class UserInfoModel(
    val id : Long?,
    val mobile : String,
    val systemCode : String?,
    val userCode : String,
    val userName : String? ,
    val key: String?,
    val ip : String?,
    val loginTime : String?,
    val deptCode : String?,
    val address: String = "",
    val authority: Any = Any(),
    val avatar: Any = Any(),
    val browser: String = "",
    var currentCompanyName: String = "",
    var currentGroupCode: String = "",
    val email: String = "",
    val employeeVo: EmployeeVo = EmployeeVo(),
    val sessionExpireTime: String = "",
    var userType: String = ""
) : Serializable
