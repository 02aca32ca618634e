package datasource

import app.patrol.model.PointWithTasks
import entity.TaskEntity

/**
 * Upserts each tour point, then each of its tasks: a lookup by id decides between insert and
 * update. An empty list writes nothing.
 */
suspend fun syncTourPoints(tourPoints: List<PointWithTasks>, dataSource: TourDataSource) {
    for (tourPoint in tourPoints) {
        val storedPoint = dataSource.database.pointDao().getPoint(tourPoint.point.id)
        if (storedPoint == null)
            dataSource.database.pointDao().insertPoint(tourPoint.point)

        else
            dataSource.database.pointDao().updatePoint(tourPoint.point)

        // Each task is stored under the task id and tied to its tour point's id.
        tourPoint.tasks.forEach { task ->
            val storedTask =
                dataSource.database.taskDao().getTask(task.id)

            if (storedTask == null)
                dataSource.database.taskDao().insertTask(
                    TaskEntity(
                        task.title,
                        task.id,
                        tourPoint.point.id,
                        task.kind
                    )
                )

            else
                dataSource.database.taskDao().updateTask(
                    TaskEntity(
                        task.title,
                        task.id,
                        tourPoint.point.id,
                        task.kind
                    )
                )
        }
    }
}
