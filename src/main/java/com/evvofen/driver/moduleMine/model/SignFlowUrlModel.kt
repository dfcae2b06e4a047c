/*
 * Pairs mutable short and full URL strings; both have defaults, so it can be built with no
 * arguments.
 */
package com.evvofen.driver.moduleMine.model

data class SignFlowUrlModel(
    var shortUrl: String = "",
    var url: String = "",
)
