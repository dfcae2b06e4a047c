/*
 * Driver work contract list request, defaulting to page 1 with 20 rows.
 */
package com.evvofen.driver.moduleMine.model

data class DriverContractListParms(//司机务工合同列表
    var currPage: Int = 1,
    var driverId: Int = 0,
    var limit: Int = 20,
    var userCode: String = ""
    )
