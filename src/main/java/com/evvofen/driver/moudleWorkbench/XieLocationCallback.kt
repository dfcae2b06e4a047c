/*
 * Location callback that stores latitude and longitude in the activity's xielat and xielng, then
 * sets xieName to the xieCity text followed by the xieAddress text.
 */
package com.evvofen.driver.moudleWorkbench

import kotlin.jvm.functions.Function2

class XieLocationCallback(private val activity: WaybillDetailActivity) : Function2<Double, Double, Unit> {
        override fun invoke(latitude: Double, longitude: Double) {
            activity.xielat = latitude
            activity.xielng = longitude
            activity.xieName = "" + activity.xieCity.text + activity.xieAddress.text
        }
    }
