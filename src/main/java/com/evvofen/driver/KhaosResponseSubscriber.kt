package com.evvofen.driver

import android.content.Intent
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.rx.ResponseSubscriber
import com.kotlin.baselibrary.http.BaseException
import io.reactivex.disposables.Disposable

/**
 * What a screen hands to Biz: the result arrives in onResultData (data may be null), a failed
 * code in onError, and a lapsed sign-in in onToLogin, which opens the SMS login on baseActivity.
 */
abstract class KhaosResponseSubscriber<T> : ResponseSubscriber<T?>() {
    abstract var baseActivity: BaseActivity?

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }

    override fun onToLogin(ex: BaseException) {
        baseActivity?.let {
            it.startActivity(Intent().setClassName(it, "com.evvofen.driver.login.MsgLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
