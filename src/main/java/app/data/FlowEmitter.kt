package app.data

import android.location.Location
import android.os.Build
import android.view.View
import app.tour.repository.TourRepository
import app.tour.repository.TourRepositoryImpl
import com.tornerix.guardio.data.datasource.local.database.AppDatabase_Impl
import com.tornerix.guardio.service.LocationService
import entity.LocationEntity
import task.DaoTask
import time.Clock
import util.Coordinates
import v1.w0_2

/**
 * Flow collector whose behaviour on each emitted value is selected by [variant].
 */
class FlowEmitter(val variant: Int, val target: Any?) : Ob.i_2 {

    override fun emit(value: Any?, continuation: ka.c_2?): Any? {
        when (variant) {
            0 -> {
                // Forwards the value to the producer's channel
                val sent = (target as Nb.q_2).d.j(value, continuation)
                // Any result other than the suspension marker is collapsed to Unit.
                return if (sent !== la.a_2.COROUTINE_SUSPENDED) Unit else sent
            }
            1 -> {
                val holder = target as SettingsHolder
                // With a FinalState cached, no read happens. Otherwise only a suspension marker
                // from the read is passed on, and any other result becomes Unit.
                val isFinal = holder.cache.currentState() is FinalState
                var outcome: Any? = Unit
                if (!isFinal) {
                    val read = SettingsHolder.readState(holder, true, continuation)
                    if (read === la.a_2.COROUTINE_SUSPENDED) {
                        outcome = read
                    }
                }
                return outcome
            }
            2 -> {
                val item = value as D7.n_2
                (target as D7.D_2).c.set(item)
                return Unit
            }
            3 -> {
                (target as MutableCollection<Any?>).add(value)
                return Unit
            }
            4 -> {
                // Stores the received location in the local database
                val location = value as Location?
                val service = target as LocationService
                val repository = service.repository.value as TourRepository
                // Throws NullPointerException if a location arrives while no tracking id is set,
                // so no row is written without one.
                val trackingId = service.trackingId!!
                val repositoryImpl = repository as TourRepositoryImpl
                // A null location still produces a row: latitude, longitude and accuracy stay
                // null, and only trackingId and timestamp are filled.
                var accuracy: Int? = null
                val longitude: Double? = if (location != null) {
                    Coordinates.normalize(location.longitude)
                } else {
                    null
                }
                val latitude: Double? = if (location != null) {
                    Coordinates.normalize(location.latitude)
                } else {
                    null
                }
                if (location != null) {
                    // Truncated toward zero, e.g. an accuracy of 12.9 is stored as 12.
                    accuracy = location.accuracy.toInt()
                }
                // The timestamp comes from the repository's clock at insert time, not from the
                // location fix.
                val timestamp = (repositoryImpl.clock as Clock).currentTimeMillis()
                val record = LocationEntity(0, trackingId, latitude, longitude, accuracy, timestamp)
                val locationDao = repositoryImpl.localSource.database.locationDao()
                val insertTask = DaoTask(locationDao, 6, record)
                var outcome: Any? = e4.g_2.c(locationDao.database as AppDatabase_Impl, insertTask, continuation)
                val suspended = la.a_2.COROUTINE_SUSPENDED
                val unit: Any = Unit
                // The insert's own result is dropped, so callers see only Unit or the suspension
                // marker.
                if (outcome !== suspended) {
                    outcome = unit
                }
                if (outcome !== suspended) {
                    outcome = unit
                }
                return if (outcome === suspended) outcome else unit
            }
            5 -> {
                // Any Number is accepted, e.g. Int 3 becomes 3.0f; a Double may lose precision.
                val floatValue = (value as Number).toFloat()
                (target as w0_2).a.i(floatValue)
                return Unit
            }
            else -> {
                val owner = target as y0.s_2
                // Below API level 34 nothing is done with the value.
                if (Build.VERSION.SDK_INT >= 34) {
                    y0.h_2.a.a(owner.u(), owner.a as View)
                }
                return Unit
            }
        }
    }
}
