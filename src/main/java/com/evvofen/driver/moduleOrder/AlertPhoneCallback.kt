/*
 * Callback for a CreateSubscriptionResponse that passes the response's phoneNoX, the order detail
 * activity and the constant 2 to alertPhone.
 */
package com.evvofen.driver.moduleOrder

import com.evvofen.driver.moduleGoods.model.CreateSubscriptionResponse
import com.evvofen.driver.utils.alertPhone

class AlertPhoneCallback(private val activity: OrderDetailActivity) : (CreateSubscriptionResponse) -> Unit {

    override fun invoke(response: CreateSubscriptionResponse) {
        alertPhone(activity, response.phoneNoX, 2)
    }
}
