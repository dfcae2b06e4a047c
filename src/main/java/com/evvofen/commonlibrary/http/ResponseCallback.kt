/*
 * Callbacks for a request's start tracker, result, error, cancel and completion.
 */
package com.evvofen.commonlibrary.http

interface ResponseCallback<T> {
    fun onStart(tracker: Tracker?)
    fun onSuccess(t: T)
    fun onError(e: ApiException?)
    fun onCancel()
    fun onComplete()
}
