/*
 * Runs a started, unbound service that resolves its location, tour data, trusted time and
 * dispatchers lazily through service dependency providers. On each start command it creates the
 * notification channel where the platform supports it and launches the start coroutine in a
 * supervisor scope. Three public mutable fields hold the stop timer job, the location job and the
 * tracked patrol id across start commands. onDestroy cancels the scope and with it every coroutine
 * launched there.
 */
package com.tornerix.guardio.service

import app.service.background.ScopedDependencyProvider
import app.service.background.ServiceDependencyProvider
import app.service.background.locationServiceStartCoroutine
import app.net.ext.DispatcherQualifier
import app.storage.TrustedTimeManager
import app.tour.repository.GashtzaniDataSource
import location.LocationRepository
import notification.LocationServiceNotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named

class LocationService : Service() {

    /**
     * Each dependency resolves once, on first read, under the lazy lock.
     */
    val locationProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceDependencyProvider<LocationRepository>(this, 0))
    val tourSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceDependencyProvider<GashtzaniDataSource>(this, 1))
    val clock by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ServiceDependencyProvider<TrustedTimeManager>(this, 2))
    val unconfinedDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ScopedDependencyProvider(this, named(DispatcherQualifier.UNCONFINED), 0))
    /**
     * serviceScope reads unconfinedDispatcher during construction, so this lazy resolves as soon
     * as the service object is created.
     */
    val ioDispatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ScopedDependencyProvider(this, named(DispatcherQualifier.IO), 1))

    // Runs on the unconfined dispatcher; a failing child does not cancel the others.
    val serviceScope = CoroutineScope(unconfinedDispatcher + SupervisorJob())

    var stopTimerJob: Job? = null

    var locationJob: Job? = null

    var trackedPatrolId: String? = null

    /**
     * Returning null refuses binding, so the service runs only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Cancelling the scope stops every coroutine launched from onStartCommand.
     */
    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Notification channels exist only from API 26, so older devices skip this step. A null
        // NotificationManager also skips registering the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocationServiceNotificationChannel.initialize()
            val channel = LocationServiceNotificationChannel.createChannel()
            val notificationManager =
                getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)
        }

        // Every start command launches another start coroutine in the same scope; each replaces the
        // location updates and the stop timer of the one before.
        serviceScope.launch {
            locationServiceStartCoroutine()
        }
        // START_STICKY asks the system to recreate the service after killing it. The recreated
        // call may bring a null intent, which this method does not read.
        return START_STICKY
    }
}
