/*
 * Keeps the values typed for a point's tasks in task_draft_table. Each row is tied to a task and a
 * point draft.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import app.patrol.model.TaskItem
import entity.TaskValueEntity

/**
 * Task values typed for scanned points.
 */
@Dao
interface TaskValueDao {
    @Insert
    suspend fun insert(taskValue: TaskValueEntity)

    @Update
    suspend fun update(taskValue: TaskValueEntity)

    /**
     * An id that matches no row does nothing.
     */
    @Query("DELETE FROM task_draft_table WHERE id = :id")
    suspend fun delete(id: Int)

    /**
     * Every task of the point, with the value typed for it in the given point draft, if any.
     */
    @Query(
        """SELECT t.id AS taskId, v.id AS taskDraftId, :pointDraftId AS pointDraftId, t.title,
        v.value, t.kind, t.pointId
        FROM task_table t LEFT JOIN task_draft_table v ON v.taskId = t.id AND v.pointDraftId = :pointDraftId
        WHERE t.pointId = :pointId ORDER BY t.id"""
    )
    /**
     * The LEFT JOIN keeps tasks with no value yet, with null taskDraftId and value. A point with
     * three tasks and one typed value yields three items, two of them without a value.
     * pointDraftId is echoed from the argument.
     */
    suspend fun getTaskDrafts(pointId: Int, pointDraftId: Int): List<TaskItem>
}
