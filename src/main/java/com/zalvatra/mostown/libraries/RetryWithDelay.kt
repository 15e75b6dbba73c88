/*
 * Retry policy for an RxJava retryWhen-style handler. Each upstream error is mapped either to a
 * delayed timer, which triggers a resubscription, or to an error, which ends the stream. API,
 * logged-in-elsewhere and force-update exceptions are never retried.
 */
package com.zalvatra.mostown.libraries

import com.zalvatra.mostown.api.APIManager
import com.zalvatra.mostown.extensions.logDebug
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWithDelay(private val maxRetries: Int, private val retryDelayMillis: Int) :
    Function<Observable<out Throwable>, Observable<Long>> {
    /**
     * The count lives on the instance and is never reset, so it accumulates across every
     * resubscription and any stream sharing this object.
     */
    private var retryCount: Int = 0

    override fun apply(attempts: Observable<out Throwable>): Observable<Long> {
        return attempts.flatMap(object : Function<Throwable, Observable<Long>> {
            override fun apply(throwable: Throwable): Observable<Long> {
                logDebug(throwable)
                if (throwable is APIManager.APIException) {
                    return Observable.error(throwable)
                }
                if (throwable is APIManager.LoggedInInAnotherDeviceException) {
                    return Observable.error(throwable)
                }
                if (throwable is APIManager.ForceUpdateException) {
                    return Observable.error(throwable)
                }
                // The count is incremented before the comparison. With maxRetries 3, the first and
                // second errors retry and the third fails, giving maxRetries minus one retries.
                if (++retryCount < maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    return Observable.timer(
                        retryDelayMillis.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                }

                // Max retries hit. Just pass the error along.
                return Observable.error(throwable)
            }
        })
    }
}
