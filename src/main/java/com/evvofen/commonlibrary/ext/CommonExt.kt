/*
 * Rx and click helpers. One execute binds an observable to a lifecycle, subscribes on IO and
 * delivers on the main thread. The other runs a block on IO and hands its value to a callback on
 * the main thread. OnClick filters repeated clicks through the top-level clickView, which every
 * view shares.
 */
package com.evvofen.commonlibrary.ext

import android.view.View
import com.evvofen.commonlibrary.rx.BaseSubscriber
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SingleClickCheck
import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Last view recorded by OnClick's else branch; shared by all views and never reset here.
 */
var clickView:View? = null

/**
 * bindToLifecycle ends the subscription with the provider's lifecycle, which triggers the
 * doOnDispose log.
 */
fun <T> execute(observable: Observable<T>, subscriber: Observer<in T>, provider: LifecycleProvider<*>){
    observable.doOnDispose { LogUtils.d("Observable","解除了订阅") }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .subscribe(subscriber)
}


fun View.OnClick(method:(View)-> Unit){
    this.setOnClickListener(){
        // A repeat click on the same view runs method only when SingleClickCheck.isFastClick
        // returns true; a click on a different view is recorded and always runs.
        if (clickView!=null&&clickView==it){
            //如果和上一次点击的view相同
            if (SingleClickCheck.isFastClick()){
                method(it)
            }
        }else{
            clickView = it
            method(it)
        }
    }
}

fun <T> execute(doSomething:()-> T ,success:(T)-> Unit){
    Observable.create<T> {
        // Runs on an IO thread and emits a single onNext; the stream never signals completion.
        var t = doSomething()
        it.onNext(t)
    }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<T>{
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: T) {
                    success(t)
                }

                override fun onError(e: Throwable) {
                }
            })
}
