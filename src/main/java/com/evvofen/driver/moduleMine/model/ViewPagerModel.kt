/*
 * Pairs a non-null url with a non-null page string in one Serializable value.
 */
package com.evvofen.driver.moduleMine.model

import java.io.Serializable

data class ViewPagerModel(
    val url: String,
    val page: String
) : Serializable
