package com.evvofen.driver.scan.model

/**
 * @description 扫码接单请求
 */
data class ScanOrderReceivingRequest (val code: String, val companyCode: String,val groupCode:String)
