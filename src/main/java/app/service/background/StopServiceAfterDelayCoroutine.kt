/*
 * Waits until one hour after the patrol start, then completes the tracked patrol and stops the
 * service.
 */
package app.service.background

import com.tornerix.guardio.service.LocationService
import kotlinx.coroutines.delay

internal suspend fun LocationService.stopServiceAfterDelayCoroutine(startTime: Long) {
    // wait until one hour has passed since the patrol started
    val remaining = 3600000L - (clock.now() - startTime)
    // If the hour has already passed, remaining is negative and delay returns immediately.
    delay(remaining)
    tourSource.completePatrol(trackedPatrolId!!)
    stopSelf()
}
