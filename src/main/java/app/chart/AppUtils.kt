package app.chart

import android.content.Context

/**
 * Gives view models the application context for formatted strings.
 */
class AppUtils(val context: Context)
