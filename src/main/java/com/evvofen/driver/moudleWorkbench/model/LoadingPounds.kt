/*
 * One file tied to a transport order, described by file name, absolute location, title and type;
 * every field defaults to empty or zero and can be reassigned.
 */
package com.evvofen.driver.moudleWorkbench.model

import java.io.Serializable

data class LoadingPounds(
    var absoluteLocation: String = "",
    var filename: String = "",
    var id: Int = 0,
    var title: String = "",
    var transportOrderNo: String = "",
    var type: String = ""
) :Serializable
