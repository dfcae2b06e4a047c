/*
 * Immutable, Serializable record of a logged-in user's profile and session fields.
 */
package com.evvofen.driver.login.model

import java.io.Serializable

/**
 * Non-null fields must be passed in; the three current company and group fields default to null
 * and can be left out.
 */
data class GetLoginUserInfo(
    val address: String?,
    val avatar: String?,
    val browser: String?,
    val deptCode: String,
    val email: String?,
    val id: Long,
    val ip: String?,
    val key: String,
    val loginTime: String?,
    val mobile: String,
    val systemCode: String?,
    val userCode: String,
    val userName: String,
    val currentCompanyName: String? = null,
    val currentGroupCode: String? = null,
    val currentCompanyCode: String? = null
) : Serializable
