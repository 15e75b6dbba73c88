/*
 * Wraps MutableLiveEvent so that an event arriving within debounceTimeInMillis of the last
 * accepted one is dropped. setEvent and postEvent share one lock and one timestamp, so a posted
 * event also blocks a set event that follows soon after, and the reverse.
 */
package com.torvedor.enterprise.android.hcoinsapp.util

import java.util.Date
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * MutableLiveEvent的防抖动实现类
 */
open class DebounceMutableLiveEvent<T>(
    private val debounceTimeInMillis: Long
) : MutableLiveEvent<T>() {

    private val lock = ReentrantLock()

    /**
     * Starting at zero means the first event passes unless the window is longer than the current
     * epoch time.
     */
    private var lastClickTime = 0L

    /**
     * 重写setEvent方法，添加防抖动逻辑
     */
    override fun setEvent(value: T) {
        lock.withLock {
            val currentTime = Date().time
            // Example with 500 ms: events at 1000 and 1400 leave the second dropped (gap 400) and
            // the timestamp at 1000; a gap of exactly 500 is also dropped, while 1501 passes.
            if (currentTime - lastClickTime > debounceTimeInMillis) {
                lastClickTime = currentTime
                super.setEvent(value)
            }
        }
    }

    /**
     * 重写postEvent方法，添加防抖动逻辑
     */
    override fun postEvent(value: T) {
        lock.withLock {
            val currentTime = Date().time
            if (currentTime - lastClickTime > debounceTimeInMillis) {
                lastClickTime = currentTime
                super.postEvent(value)
            }
        }
    }

    /**
     * 工具方法：检查时间间隔并执行防抖动逻辑
     */
    private fun doIfNotBlocked(block: () -> Unit) {
        lock.withLock {
            val currentTime = Date().time
            if (currentTime - lastClickTime > debounceTimeInMillis) {
                lastClickTime = currentTime
                block()
            }
        }
    }
}
