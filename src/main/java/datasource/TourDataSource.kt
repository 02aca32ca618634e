/*
 * Provides suspend and Flow access to the Room DAOs of AppDatabase, grouped as patrol drafts,
 * point drafts, task values, track fixes and tour points. Each call fetches its DAO from the
 * database and returns the result unchanged. Flow methods are not suspend; collectors receive new
 * values as the DAO's flow emits them.
 */
package datasource

import app.patrol.model.RecordedPoint
import app.patrol.model.PointWithTasks
import app.patrol.model.TaskItem
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import entity.LocationEntity
import entity.PatrolDraft
import entity.PointDraftEntity
import entity.TaskValueEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/**
 * Forwards to the DAOs of the given AppDatabase. Patrol drafts, point drafts and task drafts each
 * come from a different DAO.
 */
class TourDataSource(
    val database: AppDatabase,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    // patrol Draft

    suspend fun getPatrolDraft(id: String): PatrolDraft? {
        // Null when no patrol draft has this id.
        return database.patrolDraftDao().getPatrolDraft(id)
    }

    suspend fun insertPatrolDraft(patrolDraft: PatrolDraft) {
        database.patrolDraftDao().insertPatrolDraft(patrolDraft)
    }

    suspend fun getDonePatrolDrafts(): List<PatrolDraft> {
        // Only drafts already marked done; open ones come from getLocalPatrolDrafts.
        return database.patrolDraftDao().getDonePatrolDrafts()
    }

    // points Draft

    suspend fun isLatestPointId(patrolDraftId: String, pointId: Int): Boolean {
        // A patrol without point drafts counts as latest point 0
        return (database.pointDraftDao().getLatestPointId(patrolDraftId) ?: 0) == pointId
    }

    suspend fun getPointDrafts(patrolId: String): List<PointDraftEntity> {
        // Lists the point drafts stored under this patrol id.
        return database.pointDraftDao().getPointDrafts(patrolId)
    }

    /**
     * Both ids filter the result: the point and the specific point draft.
     */
    suspend fun getTaskDrafts(pointId: Int, pointDraftId: Int): List<TaskItem> {
        // Task rows come back already mapped to TaskItem, not as TaskValueEntity.
        return database.taskValueDao().getTaskDrafts(pointId, pointDraftId)
    }

    /**
     * Emits null while no draft has this id, including after the draft is deleted.
     */
    fun observePatrolDraft(id: String): Flow<PatrolDraft?> = database.patrolDraftDao().observePatrolDraft(id)

    /**
     * The draft is matched by its id primary key.
     */
    suspend fun updatePatrolDraft(patrolDraft: PatrolDraft) = database.patrolDraftDao().updatePatrolDraft(patrolDraft)

    /**
     * Its point, task and track drafts go with it.
     */
    suspend fun deletePatrolDraft(patrolDraft: PatrolDraft) = database.patrolDraftDao().deletePatrolDraft(patrolDraft)

    /**
     * The drafts not done yet, the latest started first.
     */
    suspend fun getLocalPatrolDrafts(): List<PatrolDraft> = database.patrolDraftDao().getLocalPatrolDrafts()

    /**
     * Emits a new count whenever the DAO's flow emits, so badges can follow uploads and
     * completions without polling.
     */
    fun countDoneDrafts(): Flow<Int> = database.patrolDraftDao().countDoneDrafts()

    /**
     * PointDraftEntity's id defaults to 0, so an unsaved draft gets an id generated on insert. Its
     * patrolId must already exist in the patrol draft table.
     */
    suspend fun insertPointDraft(pointDraft: PointDraftEntity) = database.pointDraftDao().insertPointDraft(pointDraft)

    /**
     * Null when the DAO returns no row for this patrol.
     */
    suspend fun getFirstRecordDraftForCurrentPatrol(patrolId: String): Long? =
        database.pointDraftDao().getFirstRecordDraftForCurrentPatrol(patrolId)

    /**
     * Returns recorded points rather than raw entities, re-emitted as the DAO's flow emits.
     */
    fun getRecordedPointDraftListAsFlow(patrolId: String): Flow<List<RecordedPoint>> =
        database.pointDraftDao().getRecordedPointDraftListAsFlow(patrolId)

    // task Draft

    suspend fun insertTaskRecord(taskValue: TaskValueEntity) = database.taskValueDao().insert(taskValue)

    /**
     * Task values are updated as whole entities and deleted by id alone.
     */
    suspend fun updateTaskRecord(taskValue: TaskValueEntity) = database.taskValueDao().update(taskValue)

    /**
     * Only the row id is needed here.
     */
    suspend fun deleteTaskRecord(id: Int) = database.taskValueDao().delete(id)

    // track Draft

    suspend fun getPatrolTrackDrafts(patrolId: String): List<LocationEntity> =
        database.locationDao().getTrackDrafts(patrolId)

    /**
     * The observable counterpart of getPatrolTrackDrafts for the same patrol's fixes.
     */
    fun observeTrackDrafts(patrolId: String): Flow<List<LocationEntity>> =
        database.locationDao().observeTrackDrafts(patrolId)

    // tour points

    suspend fun getAllPoints(): List<PointWithTasks> = database.pointDao().getAllPoints()

    /**
     * Null when no tour point carries this QR code.
     */
    suspend fun getTourPointByQr(qrCode: String): PointWithTasks? = database.pointDao().getPointByQr(qrCode)

    /**
     * Null when no tour point carries this NFC code.
     */
    suspend fun getTourPointByNfc(nfcCode: String): PointWithTasks? = database.pointDao().getPointByNfc(nfcCode)

    /**
     * Hands itself to syncTourPoints, so the sync goes through this data source rather than its
     * own database handle.
     */
    suspend fun updateTours(tours: List<PointWithTasks>) = syncTourPoints(tours, this)
}
