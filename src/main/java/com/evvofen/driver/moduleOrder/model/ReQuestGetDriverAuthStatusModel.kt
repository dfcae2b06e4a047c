/*
 * Request holder pairing userCode with currentLicensePlateNo; both are nullable, mutable
 * constructor properties.
 */
package com.evvofen.driver.moduleOrder.model

class ReQuestGetDriverAuthStatusModel(var userCode: String?, var currentLicensePlateNo: String?)
