package com.evvofen.driver.cache

import com.evvofen.driver.login.model.UserInfoModel

/**
 * Another name for the signed-in user that AuthedActivity reads: it hands back cache/Cache.kt's userInfo.
 */
object UserStore {
    fun getUserInfo(): UserInfoModel? = userInfo
}
