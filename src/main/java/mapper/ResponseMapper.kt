/*
 * Converts server point and patrol responses into two forms: entity pairs for the local tour cache
 * and UI models for screens. Each mapper copies fields one to one and gives every task its parent
 * point's id.
 */
package mapper

import app.patrol.model.PointWithTasks
import app.ui.model.CreatedByUi
import app.ui.model.PatrolUi
import app.ui.model.PointUi
import app.ui.model.PointWithTasksUi
import app.ui.model.TaskUi
import entity.PointEntity
import entity.TaskEntity
import patrol.model.PatrolResponse
import patrol.model.PointWithTasksResponse

/**
 * Server patrol models to the local tour cache and to the UI models.
 */
object ResponseMapper {

    /**
     * Each TaskEntity takes response.id as its point link, so in the cache the tasks stay tied to
     * their point.
     */
    fun toSyncModel(response: PointWithTasksResponse) = PointWithTasks(
        PointEntity(
            response.id, response.title, response.qrCode, response.nfcCode,
            response.lat, response.long, response.isIndoor
        ),
        response.taskResponses.map { TaskEntity(it.title, it.id, response.id, it.kind) }
    )

    /**
     * Builds the same point and tasks as toSyncModel, but in UI form and without going through the
     * cache.
     */
    fun toTourModel(response: PointWithTasksResponse) = PointWithTasksUi(
        PointUi(
            response.id, response.title, response.qrCode, response.nfcCode,
            response.lat, response.long, response.isIndoor
        ),
        response.taskResponses.map { TaskUi(it.id, it.title, it.kind, response.id) }
    )

    /** A patrol the server holds: online, its id as text. */
    fun toPatrolModel(response: PatrolResponse) = PatrolUi(
        response.id.toString(), response.title, response.desc, response.time,
        CreatedByUi(response.createdBy.id, response.createdBy.picture, response.createdBy.fullName),
        isOnline = true
    )
}
