/*
 * Turns LocationManager's GPS callbacks into a cold flow. Each collector registers its own
 * listener and removes it when collection ends.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import location.LocationRepository

/**
 * GPS fixes from the framework's LocationManager, every 5 s at most, from registration until the
 * collector stops.
 */
class LocationRepositoryImpl(private val context: Context) : LocationRepository {

    @SuppressLint("MissingPermission")
    override fun getLocationUpdates() = callbackFlow {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // trySend does not suspend inside the callback. When the channel buffer is full, the fix
        // is dropped.
        val listener = LocationListener { trySend(it) }
        // minTime is 5000 ms and minDistance is 0 m, so updates are limited by time only.
        // Callbacks run on the main looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0f, listener, Looper.getMainLooper())
        // Keeps the flow open until the collector cancels, then unregisters the listener.
        awaitClose { locationManager.removeUpdates(listener) }
    }
}
