/*
 * Resolves one of three service dependencies from Koin each time it is invoked. Kind 0 gives
 * LocationRepository, kind 1 gives GashtzaniDataSource, and any other value gives
 * TrustedTimeManager.
 */
package app.service.background

import app.net.ext.koin
import app.tour.repository.GashtzaniDataSource
import com.tornerix.guardio.service.LocationService
import location.LocationRepository
import app.storage.TrustedTimeManager

internal class ServiceDependencyProvider<T>(
    private val service: LocationService,
    private val kind: Int
) : () -> T {

    /**
     * Because T is erased, this cast is unchecked, so a mismatched T surfaces as
     * ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        0 -> service.koin().get<LocationRepository>()
        1 -> service.koin().get<GashtzaniDataSource>()
        else -> service.koin().get<TrustedTimeManager>()
    } as T
}
