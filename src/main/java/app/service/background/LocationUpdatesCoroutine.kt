/*
 * Collects location updates, produced on the IO dispatcher, into a FlowEmitter built with 4 and
 * this service, suspending until cancelled.
 */
package app.service.background

import app.data.FlowEmitter
import com.tornerix.guardio.service.LocationService
import kotlinx.coroutines.flow.flowOn

internal suspend fun LocationService.locationUpdatesCoroutine() {

    locationProvider
        .getLocationUpdates()
        .flowOn(ioDispatcher)
        .collect(FlowEmitter(4, this))
}
