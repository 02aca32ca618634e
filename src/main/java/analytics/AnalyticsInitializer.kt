/*
 * Installs a Napier Antilog that forwards only logs carrying a throwable to AppMetrica, filtered
 * by an android.util.Log priority.
 */
package analytics

import android.content.Context
import android.util.Log
import io.appmetrica.analytics.AppMetrica
import io.github.aakira.napier.Antilog
import io.github.aakira.napier.LogLevel
import io.github.aakira.napier.Napier

/**
 * Reports the exceptions the app logs to AppMetrica as errors, next to the debug log
 * GuardioApplication sets up: every log from [minPriority] on (android.util.Log's numbers,
 * 2 = VERBOSE … 7 = ASSERT) that carries a throwable. AppMetrica must be activated first.
 */
object AnalyticsInitializer {

    fun initialize(context: Context, minPriority: Int) {
        Napier.base(object : Antilog() {
            // Napier's LogLevel starts at VERBOSE with ordinal 0, so adding Log.VERBOSE (2) gives
            // Log's numbers. With minPriority 6, ERROR (ordinal 4, so 6) and ASSERT pass, and
            // WARNING (5) is dropped.
            override fun isEnable(priority: LogLevel, tag: String?): Boolean =
                priority.ordinal + Log.VERBOSE >= minPriority

            override fun performLog(priority: LogLevel, tag: String?, throwable: Throwable?, message: String?) {
                if (throwable != null) {
                    // A missing tag falls back to the package name, and a missing message falls
                    // back to the throwable's toString.
                    AppMetrica.reportError("${tag ?: context.packageName}: ${message ?: throwable}", throwable)
                }
            }
        })
    }
}
