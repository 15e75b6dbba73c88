/*
 * An Observer that handles only the first item or the error. It forwards that value to the
 * matching callback and then disposes the subscription it stored in onSubscribe, so later items
 * are not delivered. Completion does nothing.
 */
package com.zalvatra.mostown.libraries

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SelfDisposeObserver<T>(var onNext: (T) -> Unit, var onError: (Throwable) -> Unit) : Observer<T> {

    private var disposable: Disposable? = null

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {
        this.disposable = d
    }

    override fun onNext(t: T & Any) {
        onNext.invoke(t)
        disposable?.dispose()
    }

    override fun onError(e: Throwable) {
        onError.invoke(e)
        disposable?.dispose()
    }
}
