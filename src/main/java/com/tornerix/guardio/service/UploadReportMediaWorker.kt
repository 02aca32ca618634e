/*
 * Background job that uploads pending report media one item at a time, choosing the upload call by
 * media type. Once nothing awaits upload it enqueues the media sync job, so sync follows upload. A
 * success loops back for the next item, and a failure retries up to the attempt limit.
 */
package com.tornerix.guardio.service

import app.service.background.WorkerScheduler
import app.service.background.uploadReportMediaCoroutine
import app.database.migration.MediaType
import report.model.ReportMediaUi
import app.report.ReportMediaRepository
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.github.aakira.napier.LogLevel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UploadReportMediaWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val reportRepository by inject<ReportMediaRepository>()
    private val uploadScheduler by inject<WorkerScheduler>()

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            uploadReportMediaCoroutine()
        }
    }

    suspend fun uploadMedia(): Result {
        val report = reportRepository.firstAwaitingUpload()
        if (report == null) {
            Napier.log(LogLevel.INFO, "UploadReportMediaWorker", null, "No Any Data")
            // Sync is enqueued only when the upload queue is empty, never after a failed item.
            uploadScheduler.enqueueSyncReportMedia()
            return Result.success()
        }
        return uploadPendingReport(report)
    }

    suspend fun uploadPendingReport(report: ReportMediaUi): Result {
        // The type string is upper-cased before the lookup, so "image" maps to IMAGE. A name that
        // is not in MediaType makes valueOf throw.
        val result = when (MediaType.valueOf(report.type.uppercase())) {
            MediaType.AUDIO, MediaType.VIDEO -> {
                reportRepository.uploadFile(report)
            }

            MediaType.IMAGE -> {
                reportRepository.uploadImage(report)
            }

            MediaType.TEXT -> {
                // A text item has no media, so reaching this branch throws IllegalStateException
                // instead of returning a result.
                error("TEXT DOESN'T HAVE MEDIA!")
            }
        }
        Napier.log(LogLevel.INFO, "UploadReportMediaWorker", null, result.isSuccess.toString())
        Napier.log(LogLevel.INFO, "UploadReportMediaWorker", null, "exception " + result.exceptionOrNull()?.message)
        if (result.isFailure) {
            // Uses the same limit as the sync job: it retries on run attempts 0 and 1 and fails
            // from attempt 2.
            return if (runAttemptCount >= 2) Result.failure() else Result.retry()
        }
        // Continue with the next pending media after a successful upload.
        return uploadMedia()
    }
}
