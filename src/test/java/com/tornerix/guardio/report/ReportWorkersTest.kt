/*
 * Runs the upload and sync report workers directly on an in-memory Room queue. The repository and
 * a WorkerScheduler are registered in Koin, and a test WorkManager records what the workers
 * enqueue. On success the upload worker sends the queued media and leaves a sync work tagged with
 * the sync worker's class name. Running the sync worker then sends the report and empties the
 * queue. When the backend cannot be reached, the upload worker asks for a retry and leaves the
 * item unchanged.
 */
package com.tornerix.guardio.report

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.chart.FileStorage
import app.database.DatabaseProvider
import app.database.migration.MediaType
import app.report.ReportMediaRepository
import app.report.ReportRepositoryImpl
import app.service.background.WorkerScheduler
import app.storage.TrustedTimeManagerImpl
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import com.tornerix.guardio.service.SyncReportMediaWorker
import com.tornerix.guardio.service.UploadReportMediaWorker
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import report.ReportApiService

/** The two report workers, on a real Room queue and the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportWorkersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Room refuses queries on the main thread unless told otherwise, and under Robolectric that is
     * the thread the tests run on.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    @get:Rule
    val server = ReportStubServer()
    private val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 1, 2, 3)

    private fun start(remote: ReportApiService): ReportMediaRepository {
        // The test WorkManager must be initialised before any worker enqueues work.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val repository = ReportRepositoryImpl(DatabaseProvider(database), remote, TrustedTimeManagerImpl(), FileStorage(context))
        // This test runs on the plain Application, so nothing else starts Koin; the server rule's
        // after() stops it again.
        startKoin { modules(module { single<ReportMediaRepository> { repository }; single { WorkerScheduler(context) } }) }
        return repository
    }

    /**
     * Builds the worker outside WorkManager and blocks on its future, so the result is the
     * worker's own with no scheduling involved.
     */
    private inline fun <reified W : ListenableWorker> run(): ListenableWorker.Result =
        TestListenableWorkerBuilder<W>(context).build().startWork().get()

    @After
    fun tearDown() {
        database.close()
    }

    @Test
    fun uploadWorkerUploadsTheImageAndQueuesTheSyncWhichCreatesTheReport() = runBlocking {
        val repository = start(ReportApiService(server.reportClient(), server.mediaClient()))
        repository.queueReport("fence cut", MediaType.IMAGE, null, null, null, jpeg).getOrThrow()

        assertEquals(ListenableWorker.Result.success(), run<UploadReportMediaWorker>())
        // The image id the server returned is now stored on the item.
        assertEquals(1, repository.firstReadyToSend()!!.imageId)
        // The upload worker enqueued exactly one work tagged with the sync worker's class name.
        val queued = WorkManager.getInstance(context).getWorkInfosByTag(SyncReportMediaWorker::class.java.name).get()
        assertEquals(1, queued.size)

        assertEquals(ListenableWorker.Result.success(), run<SyncReportMediaWorker>())
        // The sync worker sent the report and removed it from the local queue.
        assertTrue(repository.getAllReportMedia().isEmpty())
        assertEquals(1, server.reports()["count"]!!.jsonPrimitive.int)
    }

    @Test
    fun failedUploadIsRetriedAndTheReportStaysQueued() = runBlocking {
        // This client is not pointed at the stub server, so the worker's upload fails.
        val unreachable = HttpClient(OkHttp) { expectSuccess = true }
        val repository = start(ReportApiService(unreachable, unreachable))
        repository.queueReport("", MediaType.VIDEO, null, null, null, byteArrayOf(1, 2, 3)).getOrThrow()

        // A failed upload makes the worker ask for a retry rather than fail, keeping the work
        // scheduled.
        assertEquals(ListenableWorker.Result.retry(), run<UploadReportMediaWorker>())
        // The video item is still awaiting upload, with no file id written back.
        assertNull(repository.firstAwaitingUpload()!!.fileId)
    }
}
