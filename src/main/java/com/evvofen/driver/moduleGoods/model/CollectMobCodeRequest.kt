package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * Description: 采集设备id请求参数
 */
data class CollectMobCodeRequest(val mobCode: String): Serializable {
}
