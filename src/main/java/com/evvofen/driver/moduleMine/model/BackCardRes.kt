/*
 * Carries a card's back and face data, each raw and Base64, as serializable strings.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class BackCardRes(
    var backData: String ="",
    var backDataBase64: String ="",
    var faceData: String ="",
    var faceDataBase64: String ="",

    ): Serializable
