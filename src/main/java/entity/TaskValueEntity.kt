/*
 * Room entity that stores one task's answer. It is linked to the point draft it was entered for,
 * which in turn cascades from the patrol draft.
 */
package entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The value typed for one task of a scanned point. Deleting the point draft deletes its values.
 */
@Entity(
    tableName = "task_draft_table",
    foreignKeys = [ForeignKey(
        entity = PointDraftEntity::class,
        parentColumns = ["id"],
        childColumns = ["pointDraftId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("pointDraftId")]
)
/**
 * value is nullable for a task left unanswered. id has no default, so callers pass 0 to have Room
 * generate it.
 */
data class TaskValueEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val value: String?,
    val taskId: Int,
    val pointDraftId: Int
)
