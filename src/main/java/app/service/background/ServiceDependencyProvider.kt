package app.service.background

import app.net.ext.koin
import app.tour.repository.GashtzaniDataSource
import com.tornerix.guardio.service.LocationService
import location.LocationRepository
import storage.MediaStorage

internal class ServiceDependencyProvider(
    private val service: LocationService,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> service.koin().get<LocationRepository>()
        1 -> service.koin().get<GashtzaniDataSource>()
        else -> service.koin().get<MediaStorage>()
    }
}
