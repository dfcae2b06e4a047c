/*
 * Serializable parameters for an award web page. activityId may be null, and baseUrl defaults to
 * Config.BASE_URL_COUPON.
 */
package com.evvofen.driver.moduleActivity.model

import com.evvofen.driver.Config

import java.io.Serializable

data class AwardWebModel(val activityId: Long?, val token: String
                         , val userCode: String
                         , val bizNo: String
                         , val baseUrl: String = Config.BASE_URL_COUPON
) : Serializable {
}
