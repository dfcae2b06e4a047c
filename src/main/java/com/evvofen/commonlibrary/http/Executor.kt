/*
 * Runs a Flowable request off the main thread and routes its outcome to a ResponseCallback through
 * a Tracker. execute links the tracker's cancel listener to callback.onCancel, applies
 * flowableTransformer and then subscribes; the caller can cancel the request through the returned
 * tracker.
 */
package com.evvofen.commonlibrary.http

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

object Executor {
    /**
     * 执行RxJava请求，管理请求的生命周期
     */
    fun <T> execute(flowable: Flowable<T>, callback: ResponseCallback<T>?): Tracker {
        val tracker = Tracker()
        tracker.setOnCancelListener(object : Tracker.OnCancelListener {
            override fun onCancel() {
                callback?.onCancel()
            }
        })
        val f = flowable.compose(this.flowableTransformer(tracker, callback))
        if (callback != null) {
            // The disposable is stored only after subscribe returns, so during onStart the tracker
            // holds just the subscription.
            tracker.disposable = f.subscribe({ tResponse ->
                callback.onSuccess(tResponse)
                // onComplete follows every onSuccess and every onError.
                callback.onComplete()
            }, { throwable ->
                callback.onError(ExceptionFactory.analysisException(throwable))
                callback.onComplete()
                throwable.printStackTrace()
            })
        } else {
            tracker.disposable = f.subscribe()
        }
        return tracker
    }

    fun <T> flowableTransformer(
        tracker: Tracker,
        callback: ResponseCallback<T>?
    ): FlowableTransformer<T, T> {
        return FlowableTransformer { upstream ->

            upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    tracker.subscription = it
                    callback?.onStart(tracker)
                }
        }
    }
}
