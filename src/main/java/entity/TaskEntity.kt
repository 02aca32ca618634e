package entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A task of a tour checkpoint, cached from the server under the server's id.
 */
@Entity(tableName = "task_table", indices = [Index("pointId")])
data class TaskEntity(
    val title: String,
    @PrimaryKey val id: Int,
    val pointId: Int,
    val kind: String
)
