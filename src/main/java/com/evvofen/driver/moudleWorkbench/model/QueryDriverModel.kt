/*
 * Holds a driver's mobile and name, both defaulting to empty strings.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class QueryDriverModel(
    var mobile: String = "",
    var name: String = ""
) : Serializable
