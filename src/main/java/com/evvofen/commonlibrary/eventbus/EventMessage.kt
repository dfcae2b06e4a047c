/*
 * Serializable event payload carrying a sender tag, a changeable recipient tag and data.
 */
package com.evvofen.commonlibrary.eventbus

import java.io.Serializable

data class EventMessage<out T> (
    val from:String,
    var to:String,
    val data:T
):Serializable
