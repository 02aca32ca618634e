/*
 * Periodic background job that runs the patrol draft sync on the IO dispatcher. Its repository and
 * scheduler are injected from Koin on first use.
 */
package com.tornerix.guardio.service

import app.service.background.WorkerScheduler
import app.service.background.syncPatrolDraftsCoroutine
import app.tour.repository.GashtzaniDataSource
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SyncPatrolDraftWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams), KoinComponent {

    private val uploadScheduler by inject<WorkerScheduler>()
    internal val tourSource by inject<GashtzaniDataSource>()

    /**
     * The worker's result is whatever syncPatrolDraftsCoroutine returns, and WorkManager acts on
     * that success, retry or failure.
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) { syncPatrolDraftsCoroutine() }
    }
}
