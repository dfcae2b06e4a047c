/*
 * Click handler that copies the turntable URL, activity title, background colour value and order
 * number from the activity's orderDetailInfo into a Bundle. It then routes to the award web screen
 * and dismisses webDialog.
 */
package com.evvofen.driver.moduleOrder

import android.os.Bundle
import android.view.View

import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers

class OpenAwardWebClick(private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val bundle = Bundle()
        bundle.putString(RouterConstant.WEB_URL, activity.orderDetailInfo.turntableUrl)
        bundle.putString(RouterConstant.WEB_TITLE, activity.orderDetailInfo.activityTitle)
        // backColorUrl goes under the title-colour key, not under a URL key.
        bundle.putString(RouterConstant.WEB_TITLE_COLOR, activity.orderDetailInfo.backColorUrl)
        bundle.putString(RouterConstant.WEB_ORDER_NO, activity.orderDetailInfo.orderNo)
        routers.toAwardWebActivity(activity,bundle)
        // Dismissal happens after routing; when webDialog is null, the safe call skips it.
        activity.webDialog?.dismiss()
    }
}
