/*
 * Holds three string values, id, name and status, with data-class equality.
 */
package com.evvofen.driver.moduleGoods.model

data class TestModel(val id: String,val name: String,val status: String)
