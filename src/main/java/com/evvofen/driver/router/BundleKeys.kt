package com.evvofen.driver.router

import com.evvofen.driver.routers.RouterConstant

/**
 * The bundle keys AuthedActivity puts, under the names it calls them: RouterConstant's keys, which the
 * verification screens read.
 */
object BundleKeys {
    fun userIdKey() = RouterConstant.DRIVER_ID
    fun mobileKey() = RouterConstant.MOBILE
    fun fromKey() = RouterConstant.FROM
    fun pageNameKey() = RouterConstant.PREFROM
    fun authedKey() = RouterConstant.EDITABLE
}
