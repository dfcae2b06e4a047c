/*
 * Holds statistics event codes as five-digit string constants.
 */
package com.evvofen.driver.Constanst

//统计事件编号
const val EVENT_00001 = "00001"

const val EVENT_00002 = "00002"

const val EVENT_00003 = "00003"
