package com.evvofen.driver.moduleGoods.model

import java.io.Serializable

/**
 * Description:确认申请请求参数
 */
data class ConfirmApplyRequest(val goodsId:String,val token:String,val cardId:Long = 0) :Serializable{
}
