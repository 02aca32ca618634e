/*
 * Runs TourRepositoryImpl through a whole spot patrol without any UI: it fetches the remote tours
 * and points, records NFC and QR scans into draft "p1", saves task values, completes the draft,
 * builds the upload request and sends it to the stub server. The repository is built lazily, so
 * its first use happens inside the test, after the rules have started the server and reset the
 * database singleton. The clock only moves when the test adds to time, so the scans carry known
 * timestamps.
 */
package com.tornerix.guardio.patrol

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.PatrolApiService
import app.storage.TrustedTimeManager
import app.tour.repository.TourRepositoryImpl
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import datasource.TourDataSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The patrol repository on the app's database and the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TourRepositoryTest {
    @get:Rule
    val server = PatrolServer()

    @get:Rule
    val freshDatabase = FreshDatabase()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val clock = object : TrustedTimeManager {
        var time = 1_700_000_000_000L
        override fun now() = time
    }
    private val repository by lazy {
        TourRepositoryImpl(TourDataSource(AppDatabase.getDatabase(context)), PatrolApiService(server.signedInClient(context)), clock)
    }


    @Test
    fun scannedPointsWithTaskValuesAreUploadedAsOneSpotPatrol() = runBlocking {
        // Three tours come back. Their points carry two, two and no tasks, in the order the
        // repository lists them.
        assertEquals(3, repository.fetchRemoteTours().getOrThrow().size)
        assertEquals(listOf(2, 2, 0), repository.getAllPoints().map { it.tasks.size })

        // A tag value that matches no point fails, and the draft is not created.
        assertTrue(repository.recordNfcScan(null, "p1", "FFFFFFFF").isFailure)
        assertNull(repository.getDraftPatrol())
        // The first successful scan is what creates draft "p1".
        assertTrue(repository.recordNfcScan(null, "p1", "04A1B2C3D4").isSuccess)
        // 60 000 ms later, so the QR scan carries a later time than the NFC scan.
        clock.time += 60_000
        assertTrue(repository.recordQrScan(null, "p1", "GRD-P103").isSuccess)
        // the same point twice in a row is recorded once
        assertTrue(repository.recordQrScan(null, "p1", "GRD-P103").isFailure)

        // The task drafts of point 101 in draft 1.
        val entrance = repository.getTaskDrafts(101, 1)
        // Toggle tasks get "true" and every other kind an empty string.
        repository.saveTaskRecords(entrance.map { task ->
            app.ui.model.TaskDraftUi(task.taskId, task.taskDraftId, task.pointDraftId, task.title,
                if (task.kind == "toggle") "true" else "", task.kind, task.pointId)
        })
        repository.completePatrol("p1")

        val request = repository.loadPatrolsToSync().single()
        assertEquals("spot", request.kind)
        // Point kinds are listed in scan order. The second QR scan of the same point added
        // nothing.
        assertEquals(listOf("NFC", "QR"), request.points.map { it.kind })
        // the empty number is left out
        assertEquals(listOf(1001 to "true"), request.points[0].tasksValue!!.map { it.task to it.value })
        assertTrue(repository.uploadPatrolDraft(request).isSuccess)
        assertEquals("Spot patrol - Central Office", repository.getPatrols().getOrThrow().single().title)
        // The local summary still counts the two scanned points after the upload.
        assertEquals(2, repository.getPatrolSummaries().single().pointCount)
    }
}
