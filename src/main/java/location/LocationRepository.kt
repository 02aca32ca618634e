/*
 * Declares where location fixes come from; implementations emit each fix as one flow element.
 */
package location

import android.location.Location
import kotlinx.coroutines.flow.Flow

/**
 * The device's location fixes, for as long as the flow is collected. Callers check the location
 * permissions first.
 */
interface LocationRepository {
    fun getLocationUpdates(): Flow<Location>
}
