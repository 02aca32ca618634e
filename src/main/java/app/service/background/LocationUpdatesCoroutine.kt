package app.service.background

import collector.LocationUpdateCollector
import com.tornerix.guardio.service.LocationService
import kotlinx.coroutines.flow.flowOn
import location.DeviceRepository

internal suspend fun LocationService.locationUpdatesCoroutine() {

    val locationProvider = locationProvider as DeviceRepository

    locationProvider
        .liveLocation()
        .flowOn(ioRepository)
        .collect(LocationUpdateCollector(4, this))
}
