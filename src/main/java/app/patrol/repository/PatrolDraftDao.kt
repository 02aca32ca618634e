package app.patrol.repository

import app.database.entity.PatrolDraft
import app.database.entity.PointDraft
import app.patrol.model.TaskItem
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Forwards to the DAOs of the given AppDatabase. Patrol drafts, point drafts and task drafts each
 * come from a different DAO.
 */
class PatrolDraftDao(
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

    /**
     * Not suspending, so the query runs on the caller's thread.
     */
    fun getPointDrafts(patrolId: String): ArrayList<PointDraft> {
        return database.siteDao().getPointDrafts(patrolId)
    }

    /**
     * Both ids filter the result: the point and the specific point draft.
     */
    fun getTaskDrafts(pointId: Int, pointDraftId: Int): ArrayList<TaskItem> {
        return database.settingsDao().getTaskDrafts(pointId, pointDraftId)
    }
}
