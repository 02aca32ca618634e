package app.patrol.model

import androidx.room.Embedded
import androidx.room.Relation
import entity.PointEntity
import entity.TaskEntity

/**
 * A tour checkpoint with its tasks.
 */
data class PointWithTasks(
    @Embedded val point: PointEntity,
    @Relation(parentColumn = "id", entityColumn = "pointId")
    val tasks: List<TaskEntity>
)
