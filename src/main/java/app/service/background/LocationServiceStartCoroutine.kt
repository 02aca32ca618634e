/*
 * Puts the location service into the foreground for the current draft patrol. It loads the draft
 * on the IO dispatcher, records its id, and posts a notification that opens MainActivity. It then
 * restarts the location collection job and the one-hour auto-stop timer.
 */
package app.service.background

import com.tornerix.guardio.R
import com.tornerix.guardio.service.LocationService
import com.tornerix.guardio.ui.presentation.mainActivity.MainActivity
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun LocationService.locationServiceStartCoroutine() {
    // error throws IllegalStateException when no draft exists, so the service never enters the
    // foreground without a patrol.
    val draft = withContext(ioDispatcher) {
        locationServiceStateCoroutine()
    } ?: error("patrolDraft should not be null!")

    // Set before the timer is launched because stopServiceAfterDelayCoroutine reads
    // trackedPatrolId with !!.
    trackedPatrolId = draft.id

    val intent = Intent(this, MainActivity::class.java).apply {
        action = "com.tornerix.guardio.ACTION_NAVIGATE_TO_GASHT_TRACK"
        // NEW_TASK is required when starting an activity from a service context; SINGLE_TOP reuses
        // a MainActivity already on top.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }

    val pendingIntent = PendingIntent.getActivity(
        this,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val builder = NotificationCompat.Builder(
        this,
        "LocationServiceNotificationChannel"
    )
        .setContentIntent(pendingIntent)
        .setContentTitle(getString(R.string.gasht_in_progress))
        .setContentText(getString(R.string.tracking_location_in_background))
        .setSmallIcon(R.drawable.gps)
        .setWhen(draft.start)
        .setShowWhen(true)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
    val notification: Notification = builder.build()

    startForeground(2, notification)

    // Cancelling the previous jobs keeps a repeated start from running two location collectors or
    // two stop timers at once.
    locationJob?.cancel()
    locationJob = serviceScope.launch {
        locationUpdatesCoroutine()
    }

    stopTimerJob?.cancel()
    stopTimerJob = serviceScope.launch(ioDispatcher) {
        stopServiceAfterDelayCoroutine(draft.start)
    }
}
