/*
 * Handles BaseResponse streams by routing each reply on its code. Success codes pass data to
 * onResultData, and code 610 goes to onToLogin. Any other code becomes a BaseException fed to
 * onError, which picks a toast by connectivity and error type. Subclasses still supply onComplete
 * and onSubscribe.
 */
package com.evvofen.commonlibrary.rx

import android.text.TextUtils
import com.kotlin.baselibrary.http.BaseException
import com.evvofen.commonlibrary.http.BaseResponse
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import java.net.SocketTimeoutException

abstract class ResponseSubscriber<T> :BaseSubscriber<BaseResponse<T>>() {

    override fun onNext(t: BaseResponse<T>) {
        var data = t.data
        var message = t.message
        var msgCode = t.code
        // For example, code "200" or "1" delivers data, while "404" reaches onError carrying the
        // server message.
        if (TextUtils.equals(msgCode, "1") || TextUtils.equals(msgCode, "200")) {
            onResultData(data)
        } else if (TextUtils.equals(msgCode, "610")) {
            onToLogin(BaseException(msgCode,message))
        } else {
            onError(BaseException(msgCode,message))
        }
    }
    override fun onError(e: Throwable) {
        // Connectivity is checked before the error type, so an offline failure shows the network
        // toast even for a BaseException.
        if(!NetworkUtils.isConnected()){
            ToastUtils.showLong("网络异常")
        }else if (e is SocketTimeoutException){
            ToastUtils.showLong("网络异常")
        }else if(e is BaseException){
            val message = e.msg
            // A BaseException with an empty message shows no toast at all.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showLong(message)
            }
        }else{
            ToastUtils.showLong(e.message)
        }
    }

    abstract fun onToLogin(ex: BaseException)
    abstract fun onResultData(t: T)
}
