package com.torvedor.enterprise.android.hcoinsapp.ext

import kotlin.coroutines.Continuation
import kotlinx.coroutines.isActive

/**
 * Safely resume a coroutine continuation if it is still active.
 *
 * This function checks whether the coroutine tied to the current [Continuation]
 * is still active. If so, it resumes the coroutine with the provided [value].
 * If the coroutine is no longer active (e.g., has been cancelled), the result is ignored.
 *
 * @param value The result value to resume the coroutine with.
 */
fun <T> Continuation<T>.resumeIfActive(value: T) {
    // A continuation whose coroutine is cancelled or finished is left alone, so a late callback
    // never resumes it.
    if (context.isActive) {
        resumeWith(Result.success(value))
    }
}
