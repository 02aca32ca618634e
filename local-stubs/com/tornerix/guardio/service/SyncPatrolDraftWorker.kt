package com.tornerix.guardio.service
// LOCAL placeholder until the patrol branch compiles the real worker; never committed.
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
class SyncPatrolDraftWorker(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = Result.success()
}
