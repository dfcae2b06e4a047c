/*
 * Invokes the named method on UserSession's messenger, doing nothing when it is null.
 */
package com.evvofen.driver.utils

import session.UserSession

object CallFlutterUtils {
    fun callFlutter(methodName: String,data: Any = Any()) {
        UserSession.messenger()?.run {
            invokeMethod(methodName, data)
        }
    }
}
