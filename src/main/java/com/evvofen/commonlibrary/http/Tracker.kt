/*
 * Holds the handles of one running request so it can be cancelled and queried, and fires an
 * optional listener on cancel.
 */
package com.evvofen.commonlibrary.http

import io.reactivex.disposables.Disposable
import org.reactivestreams.Subscription

class Tracker {
    var disposable: Disposable? = null
    var subscription: Subscription? = null
    private var listener: OnCancelListener? = null

    fun setOnCancelListener(listener: OnCancelListener?) {
        this.listener = listener
    }

    /**
     * 取消请求
     */
    fun cancel() {
        // The listener fires unless the disposable was already disposed; with no disposable at
        // all, as when cancelling from onStart, it still fires.
        var fire = false
        if (disposable != null) {
            fire = disposable!!.isDisposed
            disposable!!.dispose()
            disposable = null
        }
        if (subscription != null) {
            subscription!!.cancel()
            subscription = null
        }
        if (!fire && listener != null) {
            listener!!.onCancel()
        }
    }

    /**
     * 判断请求是否取消
     * @return true: 请求是否取消
     */
    val isCancel: Boolean
        get() {
            // True when the disposable is disposed, or when neither handle is set; a subscription
            // that is set without a disposable reads as active.
            var disposable = false
            if (this.disposable != null) {
                disposable = this.disposable!!.isDisposed
            } else if (subscription == null) {
                disposable = true
            }
            return disposable
        }

    interface OnCancelListener {
        fun onCancel()
    }
}
