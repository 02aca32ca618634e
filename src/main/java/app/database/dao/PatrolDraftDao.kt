/*
 * Room DAO for the patrol_draft_table rows, looked up by string id and split by the isDone flag
 * into done and not-done lists. The suspend methods must run in a coroutine, while the Flow
 * queries emit again whenever the table changes.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import entity.PatrolDraft
import kotlinx.coroutines.flow.Flow

/**
 * Patrol drafts. Deleting a draft deletes its point and track drafts (ON DELETE CASCADE).
 */
@Dao
interface PatrolDraftDao {
    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM patrol_draft_table WHERE id = :id")
    suspend fun getPatrolDraft(id: String): PatrolDraft?

    @Query("SELECT * FROM patrol_draft_table WHERE id = :id")
    fun observePatrolDraft(id: String): Flow<PatrolDraft?>

    /**
     * With Room's default ABORT strategy, inserting a row whose key already exists fails.
     */
    @Insert
    suspend fun insertPatrolDraft(patrolDraft: PatrolDraft)

    @Update
    suspend fun updatePatrolDraft(patrolDraft: PatrolDraft)

    @Delete
    suspend fun deletePatrolDraft(patrolDraft: PatrolDraft)

    /**
     * Deletes without loading the row first; an unknown id deletes nothing.
     */
    @Query("DELETE FROM patrol_draft_table WHERE id = :id")
    suspend fun deleteDraftById(id: String)

    /**
     * Oldest start first, the reverse of the not-done list.
     */
    @Query("SELECT * FROM patrol_draft_table WHERE isDone = 1 ORDER BY start")
    suspend fun getDonePatrolDrafts(): List<PatrolDraft>

    /**
     * The drafts not done yet, the latest started first.
     */
    @Query("SELECT * FROM patrol_draft_table WHERE isDone = 0 ORDER BY start DESC")
    suspend fun getLocalPatrolDrafts(): List<PatrolDraft>

    /**
     * Emits a new count each time the table changes.
     */
    @Query("SELECT COUNT(*) FROM patrol_draft_table WHERE isDone = 1")
    fun countDoneDrafts(): Flow<Int>
}
