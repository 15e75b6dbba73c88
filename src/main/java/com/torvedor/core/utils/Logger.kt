/*
 * Writes tagged messages to Android's log at five levels, each prefixed with the calling class,
 * method and line read from the current stack trace. At every level, the lambda overload runs its
 * builder and hands the text to the string overload, the format overload formats through
 * formatMsg, and both write only if the instance is enabled. That switch is fixed at construction,
 * and getInstance defaults it to sIsEnableLog, so enableLog must run before getInstance for the
 * default to apply.
 */
package com.torvedor.core.utils

import android.os.SystemClock
import android.util.Log

open class Logger(private val logTag: String,
             private val isEnableLog: Boolean) {

    /**
     * The first frame after the logger's own frames is taken as the caller that called the public
     * log method, through whichever overload.
     */
    private val traceName: String
        get() {
            val stackTraceElements = Thread.currentThread().stackTrace
            // The frames before the first Logger frame belong to the thread's own stack-trace call
            // and are dropped. The Logger frames are then skipped, leaving the first outside
            // caller.
            val targetStackTraceElement = stackTraceElements.dropWhile { it.className != Logger::class.java.name }
                .firstOrNull { it.className != Logger::class.java.name }
            return if (targetStackTraceElement != null) {
                val className = targetStackTraceElement.className
                // Keeps the text after the last dot, so com.example.MainActivity gives
                // MainActivity, and a name without a dot stays whole.
                val cleanClassName = className.substring(className.lastIndexOf(".") + 1)
                "[${cleanClassName}.${targetStackTraceElement.methodName} line:${targetStackTraceElement.lineNumber}]"
            } else {
                "[]"
            }
        }

    fun v(buildString: () -> String) {
        // The builder runs even when logging is off, because the check happens in the string
        // overload. If it throws, the exception's message is logged, or an empty string when there
        // is none.
        val msg = try {
            buildString()
        } catch (exception: Exception) {
            exception.message ?: ""
        }
        v(msg)
    }

    fun v(msg: String) {
        if (isEnableLog) {
            Log.v(logTag, "${traceName}$msg")
        }
    }

    fun v(format: String, vararg args: Any?) {
        if (isEnableLog) {
            val msg = formatMsg(format, *args)
            Log.v(logTag, "${traceName}$msg")
        }
    }

    fun d(buildString: () -> String) {
        val msg = try {
            buildString()
        } catch (exception: Exception) {
            exception.message ?: ""
        }
        d(msg)
    }

    fun d(msg: String) {
        if (isEnableLog) {
            Log.d(logTag, "${traceName}$msg")
        }
    }

    fun d(format: String, vararg args: Any?) {
        if (isEnableLog) {
            val msg = formatMsg(format, *args)
            Log.d(logTag, "${traceName}$msg")
        }
    }

    fun i(buildString: () -> String) {
        val msg = try {
            buildString()
        } catch (exception: Exception) {
            exception.message ?: ""
        }
        i(msg)
    }

    fun i(msg: String) {
        if (isEnableLog) {
            Log.i(logTag, "${traceName}$msg")
        }
    }

    fun i(format: String, vararg args: Any?) {
        if (isEnableLog) {
            val msg = formatMsg(format, *args)
            Log.i(logTag, "${traceName}$msg")
        }
    }

    fun e(buildString: () -> String) {
        val msg = try {
            buildString()
        } catch (exception: Exception) {
            exception.message ?: ""
        }
        e(msg)
    }

    fun e(msg: String) {
        if (isEnableLog) {
            Log.e(logTag, "${traceName}$msg")
        }
    }

    fun e(format: String, vararg args: Any?) {
        if (isEnableLog) {
            val msg = formatMsg(format, *args)
            Log.e(logTag, "${traceName}$msg")
        }
    }

    fun e(throwable: Throwable) {
        if (isEnableLog) {
            // Passing the throwable lets Log append its stack trace after the caller prefix.
            Log.e(logTag, "${traceName}", throwable)
        }
    }

    fun w(buildString: () -> String) {
        val msg = try {
            buildString()
        } catch (exception: Exception) {
            exception.message ?: ""
        }
        w(msg)
    }

    fun w(msg: String) {
        if (isEnableLog) {
            Log.w(logTag, "${traceName}$msg")
        }
    }

    fun w(format: String, vararg args: Any?) {
        if (isEnableLog) {
            val msg = formatMsg(format, *args)
            Log.w(logTag, "${traceName}$msg")
        }
    }

    /**
     * A bad pattern, such as %d given a String, logs the exception message instead of throwing.
     */
    private fun formatMsg(format: String, vararg args: Any?): String {
        return try {
            String.format(format, *args)
        } catch (e: Exception) {
            e.message ?: ""
        }
    }

    /**
     * currentThreadTimeMillis measures CPU time of the current thread, not wall-clock time.
     */
    fun logStartTime() {
        if (isEnableLog) {
            Log.i(logTag, "${traceName} Start time = ${SystemClock.currentThreadTimeMillis()}")
        }
    }

    fun logEndTime() {
        if (isEnableLog) {
            Log.i(logTag, "${traceName} End time = ${SystemClock.currentThreadTimeMillis()}")
        }
    }

    companion object {

        /**
         * Changing this later leaves already-built loggers unchanged.
         */
        var sIsEnableLog: Boolean = false

        fun enableLog() {
            sIsEnableLog = true
        }

        fun getInstance(logTag: String,
                        isEnableLog: Boolean = Logger.sIsEnableLog): Logger {
            return Logger(logTag, isEnableLog)
        }
    }
}
