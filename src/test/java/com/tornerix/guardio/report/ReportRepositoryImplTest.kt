/*
 * Tests ReportRepositoryImpl end to end. Each test queues a report in an in-memory Room database,
 * moves it through the upload steps against a fresh stub server process, then checks the local
 * queue and what the server holds. A queued item with media first appears in firstAwaitingUpload.
 * Once its upload writes an id back, it moves to firstReadyToSend, and after uploadReport it
 * leaves the queue. Text reports skip the upload step, and a failed upload leaves the item where
 * it was.
 */
package com.tornerix.guardio.report

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chart.FileStorage
import app.database.DatabaseProvider
import app.database.migration.MediaType
import app.report.ReportRepositoryImpl
import app.storage.TrustedTimeManagerImpl
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import report.ReportApiService

/** The report queue (Room) and its upload to the stub server, through ReportRepositoryImpl. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Room refuses queries on the main thread unless told otherwise, and under Robolectric that is
     * the thread the tests run on.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /**
     * This is a per-test rule, so every test starts its own server and ids and counts begin
     * afresh, which is why the first upload is expected to get id 1.
     */
    @get:Rule
    val server = ReportStubServer()
    private val jpeg = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 1, 2, 3)

    /**
     * Tests that need a failing backend pass their own ReportApiService; the default one uses the
     * stub's signed-in clients.
     */
    private fun repository(remote: ReportApiService = ReportApiService(server.reportClient(), server.mediaClient())) =
        ReportRepositoryImpl(DatabaseProvider(database), remote, TrustedTimeManagerImpl(), FileStorage(context))

    @After
    fun tearDown() {
        // Closing the in-memory database discards its queue, so no item carries over into the next
        // test.
        database.close()
    }

    @Test
    fun uploadedImageIdIsStoredOnceAndTheReportIsCreated() = runBlocking {
        val repository = repository()
        // getOrThrow fails the test at once if queuing itself fails, rather than later on a null
        // queue item.
        repository.queueReport("broken gate", MediaType.IMAGE, 35.7, 51.4, 5, jpeg).getOrThrow()

        val queued = repository.firstAwaitingUpload()!!
        assertTrue(repository.uploadImage(queued).isSuccess)
        // the id written back sticks: the same file is not picked for upload again
        assertNull(repository.firstAwaitingUpload())
        // The item is now ready to send, carrying the id the server gave its image.
        val uploaded = repository.firstReadyToSend()!!
        assertEquals(1, uploaded.imageId)

        assertTrue(repository.uploadReport(uploaded).isSuccess)
        // A sent item leaves the ready queue.
        assertNull(repository.firstReadyToSend())
        // single() also checks that the server holds exactly one report.
        val report = server.reports()["results"]!!.jsonArray.single().jsonObject
        assertEquals("image", report["media_type"]!!.jsonPrimitive.content)
        assertEquals("broken gate", report["body"]!!.jsonPrimitive.content)
    }

    @Test
    fun uploadedVoiceFileIdIsStoredOnce() = runBlocking {
        val repository = repository()
        val wav = byteArrayOf(82, 73, 70, 70, 36, 0, 0, 0, 87, 65, 86, 69) + ByteArray(32)
        // An audio report with an empty body and none of the optional values.
        repository.queueReport("", MediaType.AUDIO, null, null, null, wav).getOrThrow()

        // the file is copied to the shared audio collection, then its id is kept
        assertTrue(repository.uploadFile(repository.firstAwaitingUpload()!!).isSuccess)
        assertNull(repository.firstAwaitingUpload())
        assertEquals(1, repository.firstReadyToSend()!!.fileId)
    }

    @Test
    fun textReportIsCreatedFromItsReportId() = runBlocking {
        val repository = repository()
        // A text report has no media, so it is ready to send as soon as it is queued.
        repository.queueReport("all quiet", MediaType.TEXT, null, null, null, null).getOrThrow()

        assertTrue(repository.uploadReport(repository.firstReadyToSend()!!).isSuccess)
        // Sending removes the item from the local store altogether.
        assertTrue(repository.getAllReportMedia().isEmpty())
        assertEquals(1, server.reports()["count"]!!.jsonPrimitive.int)
    }

    @Test
    fun failedUploadLeavesTheReportQueued() = runBlocking {
        // This client has no redirect plugin, so it is not pointed at the stub server and the test
        // relies on its requests failing.
        val unreachable = HttpClient(OkHttp) { expectSuccess = true }
        val repository = repository(ReportApiService(unreachable, unreachable))
        repository.queueReport("", MediaType.IMAGE, null, null, null, jpeg).getOrThrow()

        // The failure comes back as a failed Result rather than an exception.
        assertTrue(repository.uploadImage(repository.firstAwaitingUpload()!!).isFailure)
        val queued = repository.firstAwaitingUpload()
        assertNotNull(queued)
        // Nothing is written back on failure, so the item will be picked for upload again.
        assertNull(queued!!.imageId)
    }
}
