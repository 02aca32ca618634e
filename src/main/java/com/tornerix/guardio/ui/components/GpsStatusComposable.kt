/*
 * Reports whether the GPS location provider is enabled, once when this enters composition and
 * again on every providers-changed broadcast until it leaves. A remembered receiver re-reads the
 * provider state from LocationManager on each broadcast and passes it to the latest callback. A
 * disposable effect keyed on the context registers that receiver and unregisters it on dispose.
 */
package com.tornerix.guardio.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun GpsStatusComposable(callBack: (Boolean) -> Unit) {

    val context = LocalContext.current

    // Remembered so that the instance unregistered on dispose is the one that was registered; it
    // reports to the latest callback.
    val currentCallBack by rememberUpdatedState(callBack)
    val gpsReceiver = remember {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Other actions are ignored, and a null intent fails this check.
                if (intent?.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    currentCallBack(gpsEnabled)
                }
            }
        }
    }

    DisposableEffect(context) {
        context.registerReceiver(
            gpsReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )

        // بررسی اولیه
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Gives the caller the current state at once instead of waiting for the first broadcast.
        callBack(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))

        onDispose {
            context.unregisterReceiver(gpsReceiver)
        }
    }
}
