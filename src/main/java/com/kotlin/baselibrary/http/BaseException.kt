/*
 * A throwable carrying a code and message; toString returns the message, nulls replaced.
 */
package com.kotlin.baselibrary.http

class BaseException (val code:String,var msg:String?): Throwable() {
    override fun toString(): String {
        if (msg ==  null){
            msg=""
        }
        return msg!!
    }
}
