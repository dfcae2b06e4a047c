/*
 * Abstract Observer that redeclares all four callbacks as abstract, so subclasses must implement
 * them unless an intermediate class does.
 */
package com.evvofen.commonlibrary.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseSubscriber<T> :Observer<T>{
    abstract override fun onComplete()

    abstract override  fun onSubscribe(d: Disposable)

    abstract override  fun onNext(t: T)

    abstract override  fun onError(e: Throwable)
}
