/*
 * Location callback that stores latitude and longitude in the activity's zhuanglat and zhuanglng,
 * then sets zhuangName to the zhuangCity text followed by the zhuangAddress text.
 */
package com.evvofen.driver.moudleWorkbench

import kotlin.jvm.functions.Function2

class ZhuangLocationCallback(private val activity: WaybillDetailActivity) : Function2<Double, Double, Unit> {
        override fun invoke(latitude: Double, longitude: Double) {
            activity.zhuanglat = latitude
            activity.zhuanglng = longitude
            activity.zhuangName = "" + activity.zhuangCity.text + activity.zhuangAddress.text
        }
    }
