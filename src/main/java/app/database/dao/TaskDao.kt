package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import entity.TrackEntity

/**
 * The tasks of the tour checkpoints cached from the server.
 */
@Dao
interface TaskDao {
    @Query("SELECT * FROM task_table WHERE id = :id")
    suspend fun getTask(id: Int): TrackEntity?

    @Insert
    suspend fun insertTrack(task: TrackEntity)

    @Update
    suspend fun updateTrack(task: TrackEntity)
}
