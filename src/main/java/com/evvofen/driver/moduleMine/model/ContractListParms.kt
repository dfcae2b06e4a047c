/*
 * Contract list request for one carrier, defaulting to page 1 with 20 rows.
 */
package com.evvofen.driver.moduleMine.model

data class ContractListParms(//合同列表请求参数
    var carrierCode: String = "",
    var currPage: Int = 1,
    var limit: Int = 20
    )
