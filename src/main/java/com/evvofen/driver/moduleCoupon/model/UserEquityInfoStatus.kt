/*
 * Pairs a record list with a page number and a last flag, all var so each can be reassigned.
 */
package com.evvofen.driver.moduleCoupon.model

import java.io.Serializable

data class UserEquityInfoStatus(
    var list: MutableList<UserEquityInfoRecord>,
    var page:Int,
    var last:Boolean
):Serializable
