package com.evvofen.driver.widget

/**
 * One stage of MyVerticalStepView: its name, a description and its status code (e.g. PROCESSING).
 */
data class StepModel(var name: String, var desc: String, var status: String)
