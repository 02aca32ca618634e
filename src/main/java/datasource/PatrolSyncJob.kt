package datasource

import app.patrol.model.PointWithTasks
import entity.TaskEntity

/**
 * Upserts each patrol's point, then each of its tasks: a lookup by id decides between insert and
 * update. An empty list writes nothing.
 */
suspend fun syncPatrols(patrols: List<PointWithTasks>, dataSource: TourDataSource) {
    for (patrol in patrols) {
        val location = dataSource.database.pointDao().getPoint(patrol.location.id)
        if (location == null)
            dataSource.database.pointDao().insertPoint(patrol.location)

        else
            dataSource.database.pointDao().updatePoint(patrol.location)

        // Each task is stored under its own id and tied to its parent patrol's point id.
        patrol.items.forEach { task ->
            val taskEntity =
                dataSource.database.taskDao().getTask(task.id)

            if (taskEntity == null)
                dataSource.database.taskDao().insertTask(
                    TaskEntity(
                        task.title,
                        task.id,
                        patrol.location.id,
                        task.kind
                    )
                )

            else
                dataSource.database.taskDao().updateTask(
                    TaskEntity(
                        task.title,
                        task.id,
                        patrol.location.id,
                        task.kind
                    )
                )
        }
    }
}
