package app.tour.repository

import android.location.Location
import app.patrol.model.TaskItem
import app.ui.model.LocalReportedPatrolBaseData
import app.ui.model.PatrolUi
import app.ui.model.PointWithTasksUi
import app.ui.model.RecordedPointUi
import app.ui.model.TaskDraftUi
import app.ui.model.TrackDraftUi
import entity.PatrolDraft
import kotlinx.coroutines.flow.Flow
import patrol.model.CreateEmergencyRequest
import patrol.model.PatrolCreateRequest

/**
 * The patrol repository ("patrolRepository"): drafts of the patrol in progress, the tour points
 * and their tasks, finished patrols waiting for upload, and the patrol calls to the server.
 */
interface GashtzaniDataSource {
    /** Deletes the draft. */
    suspend fun cancelPatrol(patrolDraftId: String)

    /** Marks the draft done, ending it now. */
    suspend fun completePatrol(patrolDraftId: String)

    suspend fun loadPatrolsToSync(): List<PatrolCreateRequest>

    suspend fun getPatrolSummaries(): List<LocalReportedPatrolBaseData>

    suspend fun getAllPoints(): List<PointWithTasksUi>

    /** The patrol in progress, if any. */
    suspend fun getDraftPatrol(): PatrolDraft?

    /** Starts a tracked patrol: a new draft, started now. */
    suspend fun insertPatrolDraft()

    fun observePatrolDraft(patrolDraftId: String): Flow<PatrolDraft?>

    fun observeTrackDrafts(patrolDraftId: String): Flow<List<TrackDraftUi>>

    fun getRecordedPointDraftListAsFlow(patrolDraftId: String): Flow<List<RecordedPointUi>>

    suspend fun getFirstRecordDraftForCurrentPatrolSync(patrolDraftId: String): Long?

    fun hasDoneDrafts(): Flow<Boolean>

    suspend fun recordNfcScan(location: Location?, patrolDraftId: String, nfcUid: String): Result<Boolean>

    suspend fun recordQrScan(location: Location?, patrolDraftId: String, qrCode: String): Result<Boolean>

    suspend fun getTaskDrafts(pointId: Int, pointDraftId: Int): List<TaskItem>

    suspend fun saveTaskRecords(taskDrafts: List<TaskDraftUi>)

    suspend fun fetchRemoteTours(): Result<List<PointWithTasksUi>>

    suspend fun createEmergency(request: CreateEmergencyRequest): Result<Unit>

    suspend fun uploadPatrolDraft(draft: PatrolCreateRequest): Result<Unit>

    suspend fun getPatrols(): Result<List<PatrolUi>>
}
