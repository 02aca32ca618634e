/*
 * One logging entry point that forwards each call unchanged to Napier.
 */
package app.log

import io.github.aakira.napier.Napier

/**
 * Lets callers use Napier's LogLevel under this package.
 */
typealias LogLevel = io.github.aakira.napier.LogLevel

/**
 * The app's log calls, passed on to Napier (which prints only once an Antilog is set).
 */
object LogManager {
    fun log(level: LogLevel, tag: String? = null, throwable: Throwable? = null, message: String) {
        Napier.log(level, tag, throwable, message)
    }
}
