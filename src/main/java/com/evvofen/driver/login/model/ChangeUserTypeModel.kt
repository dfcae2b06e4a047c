/*
 * Request body for a role change: the user's code and the chosen role code.
 */
package com.evvofen.driver.login.model

import androidx.annotation.Keep

@Keep
data class ChangeUserTypeModel(
    var userCode: String = "",
    var userType: String = ""
)
