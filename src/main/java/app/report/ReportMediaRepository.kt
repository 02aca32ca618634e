package app.report

import app.database.migration.MediaType
import kotlinx.coroutines.flow.Flow
import report.model.ReportMediaUi
import report.model.ReportedMediaUi

/**
 * The report queue and the report server behind one interface (the report media repository):
 * view models queue a report with queueReport, the workers upload its media and create it, and
 * the reported list reads, deletes and counts.
 */
interface ReportMediaRepository {
    suspend fun deleteMedia(media: ReportedMediaUi): Result<Unit>

    suspend fun getAllReportMedia(): List<ReportMediaUi>

    suspend fun firstReadyToSend(): ReportMediaUi?

    suspend fun firstAwaitingUpload(): ReportMediaUi?

    fun countReportMedia(): Flow<Int>

    suspend fun queueReport(
        body: String,
        mediaType: MediaType,
        latitude: Double?,
        longitude: Double?,
        accuracy: Int?,
        data: ByteArray?
    ): Result<Unit>

    suspend fun getReports(): Result<List<ReportedMediaUi>>

    suspend fun uploadReport(report: ReportMediaUi): Result<Unit>

    suspend fun uploadFile(report: ReportMediaUi): Result<Unit>

    suspend fun uploadImage(report: ReportMediaUi): Result<Unit>
}
