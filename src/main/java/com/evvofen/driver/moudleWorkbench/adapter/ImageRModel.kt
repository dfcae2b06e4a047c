/*
 * Mutable pair of a name and an image URL, defaulting to empty.
 */
package com.evvofen.driver.moudleWorkbench.adapter

class ImageRModel(name: String = "", ImgUrl: String = "") {
    /**
     * 名称
     */
    var name: String = name

    /**
     * 图片地址
     */
    var imgUrl: String = ImgUrl
}
