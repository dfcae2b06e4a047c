/*
 * Wraps the default EventBus so callers register, post EventMessage objects and unregister through
 * one object.
 */
package com.evvofen.commonlibrary.eventbus

import org.greenrobot.eventbus.EventBus

object bus {
    fun register(target: Any){
        EventBus.getDefault().register(target)
    }
    fun <T> post(event:EventMessage<T>){
        EventBus.getDefault().post(event)
    }

    /**
     * Checks registration first, so a target that is not registered is skipped.
     */
    fun unregister(target: Any) {
        if (EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault() .unregister(target)
        }

    }
}
