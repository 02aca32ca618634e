/*
 * Looks up, inserts and updates the cached checkpoint tasks in task_table.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import entity.TaskEntity

/**
 * The tasks of the tour checkpoints cached from the server.
 */
@Dao
interface TaskDao {
    /**
     * Null when no task has that id.
     */
    @Query("SELECT * FROM task_table WHERE id = :id")
    suspend fun getTask(id: Int): TaskEntity?

    @Insert
    suspend fun insertTask(task: TaskEntity)

    /**
     * Matches the row by primary key.
     */
    @Update
    suspend fun updateTask(task: TaskEntity)
}
