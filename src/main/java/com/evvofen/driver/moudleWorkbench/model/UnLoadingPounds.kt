/*
 * Serializable record for one unloading-pound file linked to a transport order by its number;
 * every field defaults to empty or zero.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class UnLoadingPounds(
    var absoluteLocation: String = "",
    var filename: String = "",
    var id: Int = 0,
    var title: String = "",
    var transportOrderNo: String = "",
    var type: String = ""
):Serializable
