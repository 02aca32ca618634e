package app.patrol.repository

import app.database.entity.TrackEntity
import app.patrol.model.LocationWithItems

/**
 * Upserts each patrol's point, then one track per task: a lookup by id decides between insert and
 * update. An empty list writes nothing.
 */
suspend fun syncPatrols(patrols: ArrayList<LocationWithItems>, patrolDao: PatrolDraftDao) {
    for (patrol in patrols) {
        val location = patrolDao.database.draftDao().getPoint(patrol.point.pointId)
        if (location == null)
            patrolDao.database.draftDao().insertPointDraft(patrol.point)

        else
            patrolDao.database.draftDao().updatePointDraft(patrol.point)

        // Each track is stored under the task id and tied to its parent patrol's point id.
        patrol.tasks.forEach { task ->
            val trackEntity =
                patrolDao.database.alertDao().getTask(task.id)

            if (trackEntity == null)
                patrolDao.database.alertDao().insertTrack(
                    TrackEntity(
                        task.title,
                        task.id,
                        patrol.point.pointId,
                        task.kind
                    )
                )

            else
                patrolDao.database.alertDao().updateTrack(
                    TrackEntity(
                        task.title,
                        task.id,
                        patrol.point.pointId,
                        task.kind
                    )
                )
        }
    }
}
