/*
 * Immutable holder of seven string codes, each defaulting to empty, so a caller can name just the
 * ones it sets.
 */
package com.evvofen.driver.moudleWorkbench.model

data class AcceptOrderModel(
        val goodsSourceCode: String = "",
        val carrierRoleCode: String = "",
        val carrierUserCode: String = "",
        val assignment: String = "",
        val settlementUserCode: String = "",
        val settlementTwoRoleCode: String = "",
        val settlementTwoUserCode: String = "")
