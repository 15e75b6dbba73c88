/*
 * Creates a logger named after the implementing class once, then reuses it from _logger.
 */
package com.torvedor.core

import com.torvedor.core.utils.Logger

interface LoggableItem {
    var _logger: Logger?
    val logger: Logger
        get() {
            val logger = _logger ?: Logger.getInstance(this::class.java.simpleName)
            _logger = logger
            return logger
        }
}
