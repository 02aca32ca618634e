/*
 * Resolves a dependency for the upload worker from its Koin container on each call. Kind 0 gives
 * ReportMediaRepository, anything else gives WorkerScheduler, typed as Any.
 */
package app.service.background

import app.report.ReportMediaRepository
import com.tornerix.guardio.service.UploadReportMediaWorker

internal class UploadWorkerDependencyProvider(
    private val worker: UploadReportMediaWorker,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any =
        when (kind) {
            0 -> worker.getKoin().get<ReportMediaRepository>()
            else -> worker.getKoin().get<WorkerScheduler>()
        }
}
