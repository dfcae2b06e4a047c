package com.evvofen.driver.scan.model

/**
 * @description 扫码的订单详情请求
 */
class ScanOrderDetailsRequest(var code: String, var companyCode: String)
