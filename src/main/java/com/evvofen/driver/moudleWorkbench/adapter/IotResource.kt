/*
 * Read-only pair of a label and a drawable resource id.
 */
package com.evvofen.driver.moudleWorkbench.adapter

class IotResource constructor(name: String, ImgId: Int) {
    val name: String = name
    val ImgId: Int = ImgId
}
