package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * Description:合同回调接口请求参数
 */
data class ContractCallBackRequest(val goodsId:Long,val userCode:String):Serializable{
}
