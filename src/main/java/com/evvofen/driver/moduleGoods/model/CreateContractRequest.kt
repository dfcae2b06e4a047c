package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * Description: 创建合同请求参数
 */
data class CreateContractRequest(val goodsId:Long):Serializable {
}
