package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * Description: 创建合同返回参数
 */
data class CreateContractModel(val accountId:String,val contractShowUri:String,val contractUri:String,val flowId:String,val id:Int): Serializable {
}
