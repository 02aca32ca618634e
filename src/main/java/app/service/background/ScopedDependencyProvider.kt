/*
 * Supplies a CoroutineDispatcher from the service's Koin container, looked up under the given
 * qualifier, as a function object. Every kind value performs the same qualified lookup.
 */
package app.service.background

import app.net.ext.koin
import com.tornerix.guardio.service.LocationService
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.qualifier.Qualifier

internal class ScopedDependencyProvider(
    private val service: LocationService,
    private val qualifier: Qualifier,
    private val kind: Int
) : () -> CoroutineDispatcher {

    override fun invoke(): CoroutineDispatcher = when (kind) {
        0 -> service.koin().get<CoroutineDispatcher>(qualifier)
        else -> service.koin().get<CoroutineDispatcher>(qualifier)
    }
}
