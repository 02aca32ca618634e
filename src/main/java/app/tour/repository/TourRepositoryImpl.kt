/*
 * Records patrols as local drafts and moves them between a local store, a remote patrol API and UI
 * models. A scan or track sample is saved as a draft row under a patrol id, and completing a
 * patrol writes its end time. loadPatrolsToSync later requires that end time when it turns each
 * draft returned by getDonePatrolDrafts into a PatrolCreateRequest, which uploadPatrolDraft sends.
 * Remote calls catch any Exception and return it as a failed Result. Recorded times come from the
 * injected clock.
 */
package app.tour.repository

import android.location.Location
import api.PatrolApiService
import app.database.migration.DraftKind
import app.net.ext.roundCoordinate
import app.storage.TrustedTimeManager
import app.ui.model.LocalReportedPatrolBaseData
import app.ui.model.PatrolUi
import app.ui.model.PointUi
import app.ui.model.PointWithTasksUi
import app.ui.model.RecordedPointUi
import app.ui.model.TaskDraftUi
import app.ui.model.TaskUi
import app.ui.model.TrackDraftUi
import app.patrol.model.TaskItem
import app.util.formatIsoTimestamp
import datasource.TourDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import entity.PatrolDraft
import entity.PointDraftEntity
import entity.TaskValueEntity
import mapper.ResponseMapper
import patrol.model.CreateEmergencyRequest
import patrol.model.PatrolCreateRequest
import patrol.model.PointDraftRequest
import patrol.model.ReportedPatrolRequest
import patrol.model.TaskValueDraftRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * localDataSource and clock are internal rather than private, so other code in the same module can
 * reach them.
 */
class TourRepositoryImpl(
    internal val localDataSource: TourDataSource,
    private val remoteDataSource: PatrolApiService,
    internal val clock: TrustedTimeManager
) :
    GashtzaniDataSource {
    /**
     * The !! throws a NullPointerException when no draft has this id; otherwise the whole draft is
     * deleted.
     */
    override suspend fun cancelPatrol(patrolId: String) {
        val patrol = localDataSource.getPatrolDraft(patrolId)!!
        localDataSource.deletePatrolDraft(patrol)
    }


    /**
     * Builds a new PatrolDraft that keeps id, start and kind, sets end to clock.now() and passes
     * true as the last argument, then stores it through updatePatrolDraft.
     */
    override suspend fun completePatrol(patrolId: String) {
        val patrol = localDataSource.getPatrolDraft(patrolId)!!
        val patrolNewStatus =
            PatrolDraft(patrol.id, patrol.start, clock.now(), patrol.kind, true)
        localDataSource.updatePatrolDraft(patrolNewStatus)
    }


    /**
     * Adds one request for a track patrol, with one PointDraftRequest per stored track sample.
     * Each sample has a null point id, null task values and the fixed source "GPS". It throws if
     * the draft has no end time.
     */
    private suspend fun MutableList<PatrolCreateRequest>.collectPatrolTracks(
        patrol: PatrolDraft,
    ) {
        this.add(
            PatrolCreateRequest(
                patrol.id,
                formatIsoTimestamp(patrol.start),
                formatIsoTimestamp(patrol.end!!),
                patrol.kind,
                localDataSource.getPatrolTrackDrafts(patrol.id).map {
                    PointDraftRequest(
                        null,
                        formatIsoTimestamp(it.time),
                        it.latitude,
                        it.longitude,
                        it.accuracy,
                        "GPS",
                        null
                    )
                }
            )
        )

    }

    /**
     * Adds one request for a spot patrol, with one entry per point draft. Task values are looked
     * up by both point id and point draft id, so two scans of the same point keep separate values.
     */
    private suspend fun MutableList<PatrolCreateRequest>.collectPatrolPoints(
        patrol: PatrolDraft
    ) {
        this.add(
            PatrolCreateRequest(
                patrol.id,
                formatIsoTimestamp(patrol.start),
                formatIsoTimestamp(patrol.end!!),
                patrol.kind,
                localDataSource.getPointDrafts(patrol.id).map { point ->
                    PointDraftRequest(point.pointId,
                        formatIsoTimestamp(point.time),
                        point.latitude,
                        point.longitude,
                        point.accuracy,
                        point.kind,
                        localDataSource.getTaskDrafts(point.pointId, point.id)
                            .filter {
                                // Both null and empty values are dropped, because a null value
                                // makes the comparison with true false.
                                it.value?.isNotEmpty() == true
                            }.map {
                                TaskValueDraftRequest(it.taskId, it.value)
                            })
                })
        )
    }

    /**
     * The stored kind is uppercased before the lookup, so "spot" maps to SPOT. valueOf throws
     * IllegalArgumentException for a kind with no matching DraftKind. The resulting list holds one
     * request per draft, in the order the store returns them.
     */
    override suspend fun loadPatrolsToSync(): List<PatrolCreateRequest> =
        mutableListOf<PatrolCreateRequest>().apply {
            localDataSource.getDonePatrolDrafts().forEach { patrol ->
                when (DraftKind.valueOf(patrol.kind.uppercase())) {
                    DraftKind.FREE -> TODO()
                    DraftKind.TRACK -> collectPatrolTracks(patrol)
                    DraftKind.SPOT -> collectPatrolPoints(patrol)
                }
            }
        }


    /**
     * Duration is the time of the last point minus the time of the first, in list order and in the
     * stored time unit. Points at 1000 and 61000 give 60000. With zero or one point the duration
     * is 0.
     */
    override suspend fun getPatrolSummaries(): List<LocalReportedPatrolBaseData> {
        val drafts = localDataSource.getDonePatrolDrafts()
        return drafts.map {
            val points = localDataSource.getPointDrafts(it.id)
            val dur = if (points.size > 1) (points.last().time - points.first().time) else 0L
            LocalReportedPatrolBaseData(it.id, points.size, dur, it.start)
        }
    }


    /**
     * Each TaskUi receives the id of the point that owns it.
     */
    override suspend fun getAllPoints(): List<PointWithTasksUi> =
        localDataSource.getAllPoints().map { pointWithTasks ->
            PointWithTasksUi(
                point = PointUi(
                    pointWithTasks.point.id,
                    pointWithTasks.point.title,
                    pointWithTasks.point.qrCode,
                    pointWithTasks.point.nfcCode,
                    pointWithTasks.point.latitude,
                    pointWithTasks.point.longitude,
                    pointWithTasks.point.isIndoor
                ),
                tasks = pointWithTasks.tasks.map { task ->
                    TaskUi(task.id, task.title, task.kind, pointWithTasks.point.id)
                }
            )
        }


    /**
     * Returns the first local draft, or null when there is none.
     */
    override suspend fun getDraftPatrol(): PatrolDraft? =
        localDataSource.getLocalPatrolDrafts().firstOrNull()


    /**
     * Fails when the NFC code matches no tour point. When the patrol draft already exists, the
     * scan is rejected if isLatestPointId reports true for this point. The let block yields Unit,
     * so the elvis branch runs only when no draft exists. That branch creates a SPOT draft under
     * the given id, starting now.
     */
    override suspend fun recordNfcScan(
        location: Location?,
        patrolId: String,
        nfcCode: String,
    ): Result<Boolean> {
        val tourPoint = localDataSource.getTourPointByNfc(nfcCode)
            ?: return Result.failure(Exception("not found tour point!"))
        localDataSource.getPatrolDraft(patrolId)?.let {
            if (localDataSource.isLatestPointId(
                    patrolId,
                    tourPoint.point.id
                )
            ) return Result.failure(Exception("inserted Before!"))
        } ?: localDataSource.insertPatrolDraft(
            PatrolDraft(
                clock.now(),
                patrolId,
                DraftKind.SPOT.name.lowercase()
            )
        )

        // With a null location, latitude, longitude and accuracy are stored as null. Accuracy is
        // truncated by toInt, so 7.9 becomes 7.
        localDataSource.insertPointDraft(
            PointDraftEntity(
                patrolId = patrolId,
                pointId = tourPoint.point.id,
                kind = "NFC",
                time = clock.now(),
                latitude = location?.latitude?.roundCoordinate(),
                longitude = location?.longitude?.roundCoordinate(),
                accuracy = location?.accuracy?.toInt()
            )
        )
        // Success always carries true; every rejection is returned as a failure instead.
        return Result.success(true)
    }


    /**
     * Follows the same steps as recordNfcScan, but looks the point up by QR code and stores the
     * kind "QR".
     */
    override suspend fun recordQrScan(
        location: Location?,
        patrolId: String,
        qrCode: String,
    ): Result<Boolean> {
        val tourPoint = localDataSource.getTourPointByQr(qrCode)
            ?: return Result.failure(Exception("not found tour point!"))
        localDataSource.getPatrolDraft(patrolId)?.let {
            if (localDataSource.isLatestPointId(
                    patrolId,
                    tourPoint.point.id
                )
            ) return Result.failure(Exception("inserted Before!"))
        } ?: localDataSource.insertPatrolDraft(
            PatrolDraft(
                clock.now(),
                patrolId,
                DraftKind.SPOT.name.lowercase()
            )
        )

        localDataSource.insertPointDraft(
            PointDraftEntity(
                patrolId = patrolId,
                pointId = tourPoint.point.id,
                kind = "QR",
                time = clock.now(),
                latitude = location?.latitude?.roundCoordinate(),
                longitude = location?.longitude?.roundCoordinate(),
                accuracy = location?.accuracy?.toInt()
            )
        )
        return Result.success(true)
    }

    /**
     * The local tours are updated before the mapped result is returned. If fetchTours throws,
     * nothing local changes. If updateTours throws, the caller also gets a failure.
     */
    override suspend fun fetchRemoteTours(): Result<List<PointWithTasksUi>> {
        return try {
            val tours = remoteDataSource.fetchTours()
            localDataSource.updateTours(tours.map { ResponseMapper.toSyncModel(it) })
            Result.success(tours.map { ResponseMapper.toTourModel(it) })
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }

    /**
     * Any exception from the API call becomes a failed Result instead of propagating.
     */
    override suspend fun createEmergency(request: CreateEmergencyRequest): Result<Unit> =
        try {
            remoteDataSource.createEmergency(request)
            Result.success(Unit)
        } catch (ex: Exception) {
            Result.failure(ex)
        }

    /**
     * Only sends the request. The local draft is left in place, so the caller decides what to do
     * with it after success.
     */
    override suspend fun uploadPatrolDraft(draft: PatrolCreateRequest): Result<Unit> =
        try {
            remoteDataSource.createPatrol(draft)
            Result.success(Unit)
        } catch (ex: Exception) {
            Result.failure(ex)
        }


    /**
     * Requests only the first page: 20 results at offset 0.
     */
    override suspend fun getPatrols(): Result<List<PatrolUi>> = try {
        Result.success(
            remoteDataSource.fetchPatrols(ReportedPatrolRequest(limit = 20, offset = 0)).results.map {
                ResponseMapper.toPatrolModel(it)
            }
        )
    } catch (ex: Exception) {
        Result.failure(ex)
    }


    /**
     * A null or 0 taskDraftId marks a value that has never been stored. If such a value is
     * non-empty it is inserted with id 0, and if it is empty it is skipped. A stored value that is
     * non-empty is updated. A stored value that is now null or empty is deleted, so clearing a
     * field removes its record.
     */
    override suspend fun saveTaskRecords(taskDrafts: List<TaskDraftUi>) {
        taskDrafts.forEach {
            if (it.taskDraftId == null || it.taskDraftId == 0) {

                if (it.value?.isNotEmpty() == true) {
                    localDataSource.insertTaskRecord(
                        TaskValueEntity(
                            value = it.value,
                            taskId = it.taskId,
                            pointDraftId = it.pointDraftId,
                            id = 0
                        )
                    )
                }
            } else {
                if (it.value?.isNotEmpty() == true) {
                    localDataSource.updateTaskRecord(
                        TaskValueEntity(
                            value = it.value,
                            taskId = it.taskId,
                            pointDraftId = it.pointDraftId,
                            id = it.taskDraftId
                        )
                    )
                } else {
                    localDataSource.deleteTaskRecord(it.taskDraftId)
                }
            }
        }

    }

    /**
     * The kind is stored lowercase as "track", and loadPatrolsToSync uppercases it back before the
     * DraftKind lookup.
     */
    override suspend fun insertPatrolDraft() {
        localDataSource.insertPatrolDraft(
            PatrolDraft(clock.now(), UUID.randomUUID().toString(), DraftKind.TRACK.name.lowercase())
        )
    }

    override fun observePatrolDraft(patrolDraftId: String): Flow<PatrolDraft?> =
        localDataSource.observePatrolDraft(patrolDraftId)

    /**
     * Remaps every emitted list, so the UI sees each change to the track rows.
     */
    override fun observeTrackDrafts(patrolDraftId: String): Flow<List<TrackDraftUi>> =
        localDataSource.observeTrackDrafts(patrolDraftId).map { tracks ->
            tracks.map { TrackDraftUi(it.id, it.patrolId, it.latitude, it.longitude, it.accuracy, it.time) }
        }

    /**
     * The scanned points in scan order, each with its scan time as HH:mm:ss on the device's clock.
     */
    override fun getRecordedPointDraftListAsFlow(patrolDraftId: String): Flow<List<RecordedPointUi>> =
        localDataSource.getRecordedPointDraftListAsFlow(patrolDraftId).map { points ->
            val format = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            // One formatter is built for each emitted list and reused for the items in that list.
            points.map {
                // recordTime is passed to Date, which reads it as epoch milliseconds.
                RecordedPointUi(it.pointId, it.pointDraftId, it.pointName, format.format(Date(it.recordTime)), it.hasTask)
            }
        }

    /**
     * Returns null when the store has no record for this patrol.
     */
    override suspend fun getFirstRecordDraftForCurrentPatrolSync(patrolDraftId: String): Long? =
        localDataSource.getFirstRecordDraftForCurrentPatrol(patrolDraftId)

    /**
     * Emits true while the count is above zero, and emits again each time the count changes.
     */
    override fun hasDoneDrafts(): Flow<Boolean> = localDataSource.countDoneDrafts().map { it > 0 }

    /**
     * Passes the call straight to the local store, with no mapping.
     */
    override suspend fun getTaskDrafts(pointId: Int, pointDraftId: Int): List<TaskItem> =
        localDataSource.getTaskDrafts(pointId, pointDraftId)
}
