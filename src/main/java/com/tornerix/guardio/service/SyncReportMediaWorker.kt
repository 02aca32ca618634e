/*
 * Background job that sends report media one item at a time. It asks the repository for the first
 * item ready to send, uploads it, and on success asks again until none remain. A failed item ends
 * the run with a retry, or with failure once the attempts run out.
 */
package com.tornerix.guardio.service

import report.model.ReportMediaUi
import app.report.ReportMediaRepository
import app.service.background.syncReportMediaCoroutine
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.github.aakira.napier.LogLevel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SyncReportMediaWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val reportRepository by inject<ReportMediaRepository>()

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            syncReportMediaCoroutine()
        }
    }

    suspend fun syncReportMedia(): Result {
        // Finding no pending item is a normal finish, not an error.
        val report = reportRepository.firstReadyToSend()
        if (report == null) {
            Napier.log(LogLevel.INFO, "SyncReportMediaWorker", null, "No Any Data")
            return Result.success()
        }
        return syncReport(report)
    }

    suspend fun syncReport(report: ReportMediaUi): Result {
        val result = reportRepository.uploadReport(report)
        Napier.log(LogLevel.INFO, "SyncReportMediaWorker", null, result.isSuccess.toString())
        Napier.log(LogLevel.INFO, "SyncReportMediaWorker", null, "exception " + result.exceptionOrNull()?.message)
        if (result.isFailure) {
            // runAttemptCount starts at 0, so attempts 0 and 1 ask for a retry and the third
            // attempt, with count 2, gives up.
            return if (runAttemptCount >= 2) Result.failure() else Result.retry()
        }
        // Continue with the next pending media after a successful sync.
        return syncReportMedia()
    }
}
