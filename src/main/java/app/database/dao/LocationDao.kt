/*
 * Stores GPS fixes in track_draft_table by patrol and reads them back in id order, either once or
 * as a flow.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import entity.LocationEntity
import kotlinx.coroutines.flow.Flow

/**
 * The GPS fixes of track patrols.
 */
@Dao
interface LocationDao {
    @Insert
    suspend fun insert(location: LocationEntity)

    @Query("SELECT * FROM track_draft_table WHERE patrolId = :patrolId ORDER BY id")
    suspend fun getTrackDrafts(patrolId: String): List<LocationEntity>

    /**
     * Room emits again after each change to the table, so observers get the growing track after
     * every insert.
     */
    @Query("SELECT * FROM track_draft_table WHERE patrolId = :patrolId ORDER BY id")
    fun observeTrackDrafts(patrolId: String): Flow<List<LocationEntity>>
}
