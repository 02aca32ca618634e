/*
 * Runs the worker's report media sync and returns its WorkManager result unchanged.
 */
package app.service.background

import androidx.work.ListenableWorker
import com.tornerix.guardio.service.SyncReportMediaWorker

internal suspend fun SyncReportMediaWorker.syncReportMediaCoroutine(): ListenableWorker.Result {
    return syncReportMedia()
}
