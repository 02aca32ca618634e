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
        return database.mediaDao().getPatrolDraft(id)
    }

    suspend fun insertPatrolDraft(patrolDraft: PatrolDraft) {
        database.mediaDao().insertPatrolDraft(patrolDraft)
    }

    suspend fun getDonePatrolDrafts(): List<PatrolDraft> {
        return database.mediaDao().getDonePatrolDrafts()
    }

    // points Draft

    suspend fun isLatestPointId(patrolDraftId: String, pointId: Int): Boolean {
        // A patrol without point drafts counts as latest point 0
        return (database.siteDao().getLatestPointId(patrolDraftId) ?: 0) == pointId
    }

    suspend fun getPointDrafts(patrolId: String): List<PointDraftEntity> {
        return database.siteDao().getPointDrafts(patrolId)
    }

    /**
     * Both ids filter the result: the point and the specific point draft.
     */
    suspend fun getTaskDrafts(pointId: Int, pointDraftId: Int): List<TaskItem> {
        return database.settingsDao().getTaskDrafts(pointId, pointDraftId)
    }

    fun observePatrolDraft(id: String): Flow<PatrolDraft?> = database.mediaDao().observePatrolDraft(id)

    suspend fun updatePatrolDraft(patrolDraft: PatrolDraft) = database.mediaDao().updatePatrolDraft(patrolDraft)

    /**
     * Its point, task and track drafts go with it.
     */
    suspend fun deletePatrolDraft(patrolDraft: PatrolDraft) = database.mediaDao().deletePatrolDraft(patrolDraft)

    /**
     * The drafts not done yet, the latest started first.
     */
    suspend fun getLocalPatrolDrafts(): List<PatrolDraft> = database.mediaDao().getLocalPatrolDrafts()

    fun countDoneDrafts(): Flow<Int> = database.mediaDao().countDoneDrafts()

    suspend fun insertPointDraft(pointDraft: PointDraftEntity) = database.siteDao().insertPointDraft(pointDraft)

    suspend fun getFirstRecordDraftForCurrentPatrol(patrolId: String): Long? =
        database.siteDao().getFirstRecordDraftForCurrentPatrol(patrolId)

    fun getRecordedPointDraftListAsFlow(patrolId: String): Flow<List<RecordedPoint>> =
        database.siteDao().getRecordedPointDraftListAsFlow(patrolId)

    // task Draft

    suspend fun insertTaskRecord(taskValue: TaskValueEntity) = database.settingsDao().insert(taskValue)

    suspend fun updateTaskRecord(taskValue: TaskValueEntity) = database.settingsDao().update(taskValue)

    suspend fun deleteTaskRecord(id: Int) = database.settingsDao().delete(id)

    // track Draft

    suspend fun getPatrolTrackDrafts(patrolId: String): List<LocationEntity> =
        database.locationDao().getTrackDrafts(patrolId)

    fun observeTrackDrafts(patrolId: String): Flow<List<LocationEntity>> =
        database.locationDao().observeTrackDrafts(patrolId)

    // tour points

    suspend fun getAllPoints(): List<PointWithTasks> = database.draftDao().getAllPoints()

    suspend fun getTourPointByQr(qrCode: String): PointWithTasks? = database.draftDao().getPointByQr(qrCode)

    suspend fun getTourPointByNfc(nfcCode: String): PointWithTasks? = database.draftDao().getPointByNfc(nfcCode)

    suspend fun updateTours(tours: List<PointWithTasks>) = syncPatrols(tours, this)
}
