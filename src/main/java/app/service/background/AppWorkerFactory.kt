/*
 * Builds WorkManager workers for three known worker classes by matching the requested class name,
 * but only when the factory's kind is 0. Any other kind, or an unrecognized class name, returns
 * null, which hands construction back to WorkManager's default handling.
 */
package app.service.background

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.tornerix.guardio.service.SyncPatrolDraftWorker
import com.tornerix.guardio.service.SyncReportMediaWorker
import com.tornerix.guardio.service.UploadReportMediaWorker

internal class AppWorkerFactory(private val kind: Int) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        return if(kind == 0) {
            // Both sides compare fully qualified names taken from the class literals, so a moved
            // or renamed worker class still matches.
            when (workerClassName) {
                SyncPatrolDraftWorker::class.java.name -> SyncPatrolDraftWorker(
                    appContext,
                    workerParameters
                )

                UploadReportMediaWorker::class.java.name -> UploadReportMediaWorker(
                    appContext, workerParameters
                )

                SyncReportMediaWorker::class.java.name -> SyncReportMediaWorker(
                    appContext,
                    workerParameters
                )

                else -> null
            }
        } else {
            null
        }
    }
}
