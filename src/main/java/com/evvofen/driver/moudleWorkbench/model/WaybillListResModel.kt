package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

// 运单列表分页
data class WaybillListResModel(
    var current: Int = 0,//结果集的当前页
    var pages: Int = 0,//总页数
    var records: MutableList<WaybillItemModel> = mutableListOf(),//结果集
    var searchCount: Boolean = false,//是否执行count查询
    var size: Int = 0,//每页的大小
    var total: Int = 0//总记录数
) : Serializable
