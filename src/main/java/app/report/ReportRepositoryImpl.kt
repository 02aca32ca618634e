/*
 * Keeps a local queue of reports with optional media files and syncs it with the report server.
 * queueReport saves any bytes through fileStorage and inserts a row whose imageId and fileId start
 * as null. uploadImage or uploadFile sends the stored file, copies it to the gallery and writes
 * the returned id back onto the same row. uploadReport then creates the server report from the
 * row's fields and deletes the row only after a positive reportId. Every suspend operation except
 * the list queries and the count Flow catches exceptions and returns them as Result.failure.
 */
package app.report

import android.media.MediaMetadataRetriever
import app.chart.FileStorage
import app.net.ext.roundCoordinate
import app.database.DatabaseProvider
import app.database.entity.ReportMediaEntity
import app.database.migration.MediaType
import app.storage.TrustedTimeManager
import app.util.formatIsoTimestamp
import io.appmetrica.analytics.AppMetrica
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import report.ReportApiService
import report.model.ReportMediaListRequest
import report.model.SyncReportMediaRequest
import report.model.UploadFileRequest
import report.model.UploadImageRequest
import report.model.MediaCreatedByUi
import report.model.ReportMediaUi
import report.model.ReportedMediaUi
import java.io.File

/**
 * Implements ReportMediaRepository over the Room-style database, the remote API and file storage.
 * The clock dependency is held but not read by any method here.
 */
internal class ReportRepositoryImpl(
    private val database: DatabaseProvider,
    private val remoteService: ReportApiService,
    private val clock: TrustedTimeManager,
    private val fileStorage: FileStorage,
) : ReportMediaRepository {
    /**
     * Only queueReport switches to this dispatcher. The other suspend methods run on whatever
     * context calls them.
     */
    private val ioDispatcher = Dispatchers.IO

    /**
     * Deletes from the server or locally, depending on where the shown item lives. Any thrown
     * exception becomes a failure.
     */
    override suspend fun deleteMedia(media: ReportedMediaUi): Result<Unit> {
        return try {
            // Online items are deleted only on the server. No local row or file is touched.
            if (media.isOnline) {
                remoteService.deleteReport(id = media.id)
            } else {
                database.appDatabase.reportMediaDao().delete(id = media.id)
                // For a local item, mediaUrl holds a file path. File.delete returns false rather
                // than throwing when the file is absent, and that result is ignored.
                media.mediaUrl?.let { filePath -> File(filePath).delete() }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unlike the other reads, this method lets DAO exceptions propagate instead of wrapping them
     * in a Result.
     */
    override suspend fun getAllReportMedia(): List<ReportMediaUi> {
        // Maps every queued row. The type field holds the MediaType name written by queueReport.
        return database.appDatabase.reportMediaDao().getAll().map { item ->
            ReportMediaUi(
                id = item.id,
                type = item.kind,
                message = item.body,
                timestamp = item.timestamp,
                latitude = item.latitude,
                longitude = item.longitude,
                accuracy = item.accuracy,
                mediaPath = item.filePath,
                imageId = item.imageId,
                fileId = item.fileId
            )
        }
    }

    /**
     * The three names passed here match MediaType names that queueReport stores in the kind
     * column. A null result means nothing is ready, and let then yields null.
     */
    override suspend fun firstReadyToSend(): ReportMediaUi? {
        // First text entry, or media whose image or file is already uploaded
        val result = database.appDatabase.reportMediaDao()
            .firstReadyToSend(listOf("AUDIO", "VIDEO", "IMAGE"))
        return result?.let {
            ReportMediaUi(
                id = result.id,
                type = result.kind,
                message = result.body,
                timestamp = result.timestamp,
                latitude = result.latitude,
                longitude = result.longitude,
                accuracy = result.accuracy,
                mediaPath = result.filePath,
                imageId = result.imageId,
                fileId = result.fileId
            )
        }
    }

    /**
     * Feeds the upload step. The caller chooses uploadImage or uploadFile from the returned type.
     */
    override suspend fun firstAwaitingUpload(): ReportMediaUi? {
        // First media whose image or file is not uploaded yet
        val result = database.appDatabase.reportMediaDao()
            .firstAwaitingUpload(listOf("AUDIO", "VIDEO", "IMAGE"))
        return result?.let {
            ReportMediaUi(
                id = result.id,
                type = result.kind,
                message = result.body,
                timestamp = result.timestamp,
                latitude = result.latitude,
                longitude = result.longitude,
                accuracy = result.accuracy,
                mediaPath = result.filePath,
                imageId = result.imageId,
                fileId = result.fileId
            )
        }
    }

    /**
     * Returns the DAO's Flow directly, so collectors see the queue size change as rows are
     * inserted or deleted.
     */
    override fun countReportMedia(): Flow<Int> {
        return database.appDatabase.reportMediaDao().count()
    }

    /**
     * Returns failure if saving the file or inserting the row throws. A failed save leaves no row
     * behind because the insert is never reached.
     */
    override suspend fun queueReport(
        body: String,
        mediaType: MediaType,
        latitude: Double?,
        longitude: Double?,
        accuracy: Int?,
        data: ByteArray?
    ): Result<Unit> = withContext(ioDispatcher) {
        try {
            // With null data no file is written and filePath stays null, which is the case for a
            // text-only report.
            val filePath = data?.let { fileStorage.save(it, mediaType) }
            // The upload ids start as null. uploadImage and uploadFile fill them in after the
            // server accepts the file.
            database.appDatabase.reportMediaDao().insertOrIgnore(
                ReportMediaEntity(
                    id = 0,
                    kind = mediaType.name,
                    body = body,
                    timestamp = System.currentTimeMillis(),
                    latitude = latitude,
                    longitude = longitude,
                    accuracy = accuracy,
                    filePath = filePath,
                    imageId = null,
                    fileId = null,
                )
            )
            // insertOrIgnore can skip a conflicting row without throwing, so success here does not
            // prove that a row was added.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches server-side reports with a default list request and maps each result, including its
     * nested creator, into UI models. Any network or mapping error becomes a failure.
     */
    override suspend fun getReports(): Result<List<ReportedMediaUi>> {
        return try {
            Result.success(
                remoteService.listReports(ReportMediaListRequest())
                    .results
                    .map { item ->
                        ReportedMediaUi(
                            id = item.id,
                            title = item.title,
                            body = item.body,
                            environment = item.environment,
                            timestamp = item.timestamp,
                            createdBy = MediaCreatedByUi(
                                id = item.createdBy.id,
                                picture = item.createdBy.picture,
                                fullName = item.createdBy.fullName,
                            ),
                            mediaType = item.mediaType,
                            mediaUrl = item.mediaUrl,
                        )
                    }
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends one queued row as a server report. A null message is sent as an empty body.
     */
    override suspend fun uploadReport(report: ReportMediaUi): Result<Unit> {
        return try {
            // The local epoch-millisecond timestamp is converted to an ISO string. Coordinates are
            // rounded with roundCoordinate, and null coordinates stay null.
            val response = remoteService.createReport(
                SyncReportMediaRequest(
                    body = report.message.orEmpty(),
                    timestamp = formatIsoTimestamp(report.timestamp),
                    latitude = report.latitude?.roundCoordinate(),
                    longitude = report.longitude?.roundCoordinate(),
                    accuracy = report.accuracy,
                    imageId = report.imageId,
                    fileId = report.fileId,
                )
            )
            // A positive report id means the server created the report. Only then is the local row
            // removed. Otherwise the row stays queued and a failure is returned.
            if (response.reportId > 0) {
                // The entity is rebuilt from the UI fields so the DAO can match the queued row.
                // For example, reportId 17 removes the row, while reportId 0 keeps it and returns
                // the failure below.
                database.appDatabase.reportMediaDao().delete(
                    entity = ReportMediaEntity(
                        id = report.id,
                        kind = report.type,
                        body = report.message,
                        timestamp = report.timestamp,
                        latitude = report.latitude,
                        longitude = report.longitude,
                        accuracy = report.accuracy,
                        filePath = report.mediaPath,
                        imageId = report.imageId,
                        fileId = report.fileId,
                    )
                )
                Result.success(Unit)
            } else {
                Result.failure(Throwable("ReportId is not valid!"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uploads audio or video with its duration, then records the returned fileId on the local row.
     */
    override suspend fun uploadFile(report: ReportMediaUi): Result<Unit> {
        return try {
            // The not-null assertion throws NullPointerException when mediaPath is null, and the
            // catch below turns it into a failure.
            val file = File(report.mediaPath!!)
            // The missing file is only reported to AppMetrica and execution continues. readBytes
            // then throws, and that exception becomes the returned failure.
            if (!file.exists()) {
                AppMetrica.reportError(
                    "UploadError", Throwable("uploaded file notExist! path: ${report.mediaPath}")
                )
            }
            val content = file.readBytes()
            val fileName = file.name

            // Reads the duration metadata, which is in milliseconds. If the source cannot be read,
            // the error is printed and duration becomes null.
            val retriever = MediaMetadataRetriever()
            val duration = try {
                retriever.setDataSource(file.absolutePath)
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                // Releases the retriever on both the success and the error path.
                retriever.release()
            }

            // A missing duration is sent as 0.
            val response = remoteService.uploadFile(
                UploadFileRequest(fileName, duration ?: 0L, content)
            )

            // The gallery copy and the row update happen only after the server accepts the file.
            // If either one throws, a failure is returned even though the server already holds the
            // upload.
            fileStorage.saveToGallery(file)
            val updatedReport = report.copy(fileId = response.fileId)

            // Rewrites the whole row with only fileId changed, so firstReadyToSend can pick this
            // row up next.
            database.appDatabase.reportMediaDao().update(
                ReportMediaEntity(
                    id = updatedReport.id,
                    kind = updatedReport.type,
                    body = updatedReport.message,
                    timestamp = updatedReport.timestamp,
                    latitude = updatedReport.latitude,
                    longitude = updatedReport.longitude,
                    accuracy = updatedReport.accuracy,
                    filePath = updatedReport.mediaPath,
                    imageId = updatedReport.imageId,
                    fileId = updatedReport.fileId,
                )
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Works like uploadFile, but sends no duration and stores the returned imageId instead of
     * fileId.
     */
    override suspend fun uploadImage(report: ReportMediaUi): Result<Unit> {
        return try {
            val file = File(report.mediaPath!!)
            if (!file.exists()) {
                AppMetrica.reportError(
                    "UploadError",
                    Throwable("uploaded Image notExist! path: ${report.mediaPath}")
                )
            }
            val content = file.readBytes()
            val fileName = file.name
            // The whole file is read into memory before sending, so the file's size sets the
            // memory used by this call.
            val response = remoteService.uploadImage(UploadImageRequest(fileName, content))

            fileStorage.saveToGallery(file)
            // Only imageId changes, and any existing fileId is kept in the rewritten row.
            val updatedReport = report.copy(imageId = response.imageId)

            database.appDatabase.reportMediaDao().update(
                ReportMediaEntity(
                    id = updatedReport.id,
                    kind = updatedReport.type,
                    body = updatedReport.message,
                    timestamp = updatedReport.timestamp,
                    latitude = updatedReport.latitude,
                    longitude = updatedReport.longitude,
                    accuracy = updatedReport.accuracy,
                    filePath = updatedReport.mediaPath,
                    imageId = updatedReport.imageId,
                    fileId = updatedReport.fileId,
                )
            )
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
