/*
 * Runs the worker's media upload and passes its WorkManager result straight back.
 */
package app.service.background

import androidx.work.ListenableWorker
import com.tornerix.guardio.service.UploadReportMediaWorker

internal suspend fun UploadReportMediaWorker.uploadReportMediaCoroutine(): ListenableWorker.Result {
    return uploadMedia()
}
