/*
 * Base RxJava observer bound to either a fragment or an activity. Each subscription's Disposable
 * is added to that owner's composite, and on error or completion the shared progress dialog is
 * dismissed. Subclasses supply onNext.
 */
package com.zalvatra.mostown.libraries

import com.zalvatra.mostown.base.BaseActivity
import com.zalvatra.mostown.base.BaseFragment
import com.zalvatra.mostown.dialog.ProgressDialogSingleton
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class DisposableObserver<T> : Observer<T> {

    protected var fragment: BaseFragment? = null
    protected var activity: BaseActivity? = null

    constructor(fragment: BaseFragment) {
        this.fragment = fragment
    }

    constructor(activity: BaseActivity) {
        this.activity = activity
    }

    override fun onError(e: Throwable) {
        // Uses the activity when one was given, otherwise the fragment's host activity, which may
        // be null if the fragment is detached.
        ProgressDialogSingleton.dismiss(this.activity ?: this.fragment?.activity)
    }

    override fun onSubscribe(d: Disposable) {
        fragment?.addToCompositeDisposable(d)
        activity?.addToCompositeDisposable(d)
    }

    override fun onComplete() {
        ProgressDialogSingleton.dismiss(this.activity ?: this.fragment?.activity)
    }
}
