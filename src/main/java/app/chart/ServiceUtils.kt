package app.chart

import android.content.Context

/**
 * Gives view models the application context to start and stop services.
 */
class ServiceUtils(val context: Context)
