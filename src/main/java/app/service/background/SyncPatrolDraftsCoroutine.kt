/*
 * Uploads each pending patrol draft in turn and deletes its local copy after a successful upload.
 * The first failure ends the run with retry or failure. Drafts uploaded before that failure stay
 * deleted.
 */
package app.service.background

import androidx.work.ListenableWorker
import app.tour.repository.TourRepositoryImpl
import com.tornerix.guardio.service.SyncPatrolDraftWorker

internal suspend fun SyncPatrolDraftWorker.syncPatrolDraftsCoroutine(): ListenableWorker.Result {
    // Throws ClassCastException if tourSource is any other implementation.
    val repository = tourSource as TourRepositoryImpl

    val draftPatrols = repository.loadPatrolsToSync()

    for (patrolDraft in draftPatrols) {
        val result = repository.uploadPatrolDraft(patrolDraft)

        val exception = result.exceptionOrNull()

        println("worker ${result.isSuccess}")
        println("worker exception ${exception}")

        if (exception != null) {
            // runAttemptCount starts at 0, so the first two attempts retry and the third fails.
            return if (runAttemptCount < 2) {
                ListenableWorker.Result.retry()
            } else {
                ListenableWorker.Result.failure()
            }
        }

        repository.localDataSource
            .database
            .patrolDraftDao()
            .deleteDraftById(patrolDraft.id)
    }

    // An empty draft list succeeds immediately.
    return ListenableWorker.Result.success()
}
