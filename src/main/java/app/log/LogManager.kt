package app.log

import io.github.aakira.napier.Napier

/**
 * The log levels are Napier's own.
 */
typealias LogLevel = io.github.aakira.napier.LogLevel

/**
 * Writes to Napier, which GuardioApplication sets up at start.
 */
object LogManager {
    fun log(level: LogLevel, tag: String? = null, throwable: Throwable? = null, message: String) {
        Napier.log(priority = level, tag = tag, throwable = throwable, message = message)
    }
}
