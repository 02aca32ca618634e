/*
 * Turns each location emitted by a flow into a stored row for the currently tracked patrol. The
 * target is cast to the LocationService, whose tour repository supplies the clock used for the
 * timestamp and the DAO used for the insert.
 */
package app.data

import android.location.Location
import app.net.ext.roundCoordinate
import app.tour.repository.TourRepositoryImpl
import com.tornerix.guardio.service.LocationService
import entity.LocationEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector whose behaviour on each emitted value is selected by [variant]. Variant 4, the
 * only one the app uses, is LocationService's track writer.
 */
class FlowEmitter(val variant: Int, val target: Any?) : FlowCollector<Location?> {

    override suspend fun emit(value: Location?) {
                // Stores the received location in the local database
                val location = value
                val service = target as LocationService
                val repository = service.tourSource
                // The non-null assertion means a value that arrives while no patrol id is set
                // throws NullPointerException and nothing is inserted.
                val trackingId = service.trackedPatrolId!!
                val repositoryImpl = repository as TourRepositoryImpl
                var accuracy: Int? = null
                // A null location still produces a row, with null latitude, longitude and accuracy
                // but a real timestamp.
                val longitude: Double? = if (location != null) {
                    location.longitude.roundCoordinate()
                } else {
                    null
                }
                val latitude: Double? = if (location != null) {
                    location.latitude.roundCoordinate()
                } else {
                    null
                }
                if (location != null) {
                    // Float.toInt truncates toward zero, so an accuracy of 7.9 metres is stored as
                    // 7.
                    accuracy = location.accuracy.toInt()
                }
                // The time comes from the repository's clock at insert time, not from the
                // Location's own fix time.
                val timestamp = repositoryImpl.clock.now()
                val record = LocationEntity(0, trackingId, latitude, longitude, accuracy, timestamp)
                val locationDao = repositoryImpl.localDataSource.database.locationDao()
                locationDao.insert(record)
    }
}
