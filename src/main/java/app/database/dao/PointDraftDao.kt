/*
 * Records each scanned checkpoint of a patrol as a row of point_draft_table keyed by patrolId. The
 * queries treat id order as scan order.
 */
package app.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.patrol.model.RecordedPoint
import entity.PointDraftEntity
import kotlinx.coroutines.flow.Flow

/**
 * Point drafts: the checkpoints scanned during a patrol, in scan order.
 */
@Dao
interface PointDraftDao {
    @Insert
    suspend fun insertPointDraft(pointDraft: PointDraftEntity)

    /**
     * Highest id first, so this is the last point scanned. Null before the first scan.
     */
    @Query("SELECT pointId FROM point_draft_table WHERE patrolId = :patrolId ORDER BY id DESC LIMIT 1")
    suspend fun getLatestPointId(patrolId: String): Int?

    @Query("SELECT time FROM point_draft_table WHERE patrolId = :patrolId ORDER BY id LIMIT 1")
    suspend fun getFirstRecordDraftForCurrentPatrol(patrolId: String): Long?

    @Query("SELECT * FROM point_draft_table WHERE patrolId = :patrolId ORDER BY id")
    suspend fun getPointDrafts(patrolId: String): List<PointDraftEntity>

    /**
     * Joins each draft to its point's title. hasTask is 1 when task_table has at least one task
     * for that point. The inner join drops drafts whose point is missing from point_table.
     */
    @Query(
        """SELECT d.pointId, p.title AS pointName, d.time AS recordTime, d.id AS pointDraftId,
        EXISTS (SELECT 1 FROM task_table t WHERE t.pointId = d.pointId) AS hasTask
        FROM point_draft_table d INNER JOIN point_table p ON p.id = d.pointId
        WHERE d.patrolId = :patrolId ORDER BY d.id"""
    )
    /**
     * Emits again whenever any of the queried tables changes.
     */
    fun getRecordedPointDraftListAsFlow(patrolId: String): Flow<List<RecordedPoint>>
}
