package app.net.ext

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin
import kotlin.math.roundToLong

/**
 * The Koin instance the app started, for Android components (services, workers' contexts).
 */
fun ComponentCallbacks.koin(): Koin = getKoin()

/**
 * Rounds a latitude or longitude to 6 decimal places (about 0.1 m), the precision sent to the
 * server.
 */
fun Double.roundCoordinate(): Double = (this * 1_000_000.0).roundToLong() / 1_000_000.0
