/*
 * Location callback that logs the coordinates and stores them as the activity's zhuanglat and
 * zhuanglng. It then sets zhuangName from the zhuang city and address fields.
 */
package com.evvofen.driver.moduleOrder

import com.blankj.utilcode.util.LogUtils

class SetZhuangLocation(private val activity: OrderDetailActivity) : (Double, Double) -> Unit {

    override fun invoke(latitude: Double, longitude: Double) {
        LogUtils.e(activity.TAG, "$latitude..$longitude")
        activity.zhuanglat = latitude
        activity.zhuanglng = longitude
        // The strings are joined with no separator: city "A" and address "B" give "AB".
        activity.zhuangName = activity.zhuangCity.text.toString() + activity.zhuangAddress.text.toString()
    }

}
