/*
 * Wraps a required BankModel list with an id and optional text fields.
 */
package com.evvofen.driver.moduleWallet.models

class RootBankModel(
	val id: Int = 0,
	val dictCode: String?=null,
	val dictName: String?=null,
	val description: String?=null,
	val dictItemList: List<BankModel>,
)
