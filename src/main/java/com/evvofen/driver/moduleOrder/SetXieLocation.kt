/*
 * Location callback that logs the coordinates and stores them as the activity's xielat and xielng.
 * It then sets xieName from the xie city and address fields.
 */
package com.evvofen.driver.moduleOrder

import com.blankj.utilcode.util.LogUtils

class SetXieLocation(private val activity: OrderDetailActivity) : (Double, Double) -> Unit {

    override fun invoke(latitude: Double, longitude: Double) {
        LogUtils.e(activity.TAG, "$latitude..$longitude")
        activity.xielat = (latitude)
        activity.xielng = (longitude)
        // The strings are joined with no separator: city "A" and address "B" give "AB".
        activity.xieName = (activity.xieCity.text.toString() + activity.xieAddress.text.toString())
    }

}
