/*
 * Drives the report features as a guard uses them, through the NavGraph hosted by a
 * createAndroidComposeRule activity, with the stub server rule outermost. start signs in, installs
 * a synchronous test WorkManager built with the app's worker factory and sets the content once on
 * the given route. Reports are then checked in the local queue through queued and, after
 * sendQueued releases each unique work's constraints in turn, on the server through serverReports.
 * Licence-gated features are opened with allow. Recorded audio comes from Robolectric's shadow
 * AudioRecord, and pictures are JPEGs written into DCIM.
 */
package com.tornerix.guardio.report

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.datastore.core.DataStore
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.datastore.DataStoreQualifier
import app.notification.model.LoginRequest
import app.report.ReportMediaRepository
import app.repository.AppRepository
import app.service.background.AppWorkerFactory
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.NavGraph
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel.TextReportViewModel
import com.tornerix.guardio.ui.theme.GuardioTheme
import java.io.File
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import onlineconfig.OnlineConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast

/**
 * The report jobs as a guard does them, through the app's NavGraph and Koin modules against
 * stubs/server.py: the report is queued on the phone and the workers send it to the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReportJobsTest {
    /**
     * Order 0 makes this the outermost rule, so the server is up before the Compose rule launches
     * the activity and down after it closes.
     */
    @get:Rule(order = 0)
    val server = ReportStubServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so each use sees the Koin instance that is current during the test.
     */
    private val koin get() = GlobalContext.get()
    private fun text(id: Int) = app.getString(id)

    private fun start(route: Route) {
        runBlocking { koin.get<AppRepository>().login(LoginRequest("09120000001", "guard1pass")).getOrThrow() }
        // WorkManager as the app configures it, with its network constraint met on demand (sendQueued)
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(koin.get<AppWorkerFactory>()).build()
        )
        // The Compose rule allows setContent only once, so each test calls start or openSheetItem
        // a single time.
        compose.setContent { KoinContext { GuardioTheme { NavGraph(Modifier, rememberNavController(), route) } } }
    }

    /** Past the licence check: the online config as the app keeps it, allowing what is asked. */
    private fun allow(config: OnlineConfig) = runBlocking {
        koin.get<DataStore<OnlineConfig>>(named(DataStoreQualifier.ONLINE_CONFIG)).updateData { config }
    }

    /**
     * The reports still waiting on the phone to be sent.
     */
    private fun queued() = runBlocking { koin.get<ReportMediaRepository>().getAllReportMedia() }
    /**
     * !! fails if the server's listing has no "results" array.
     */
    private fun serverReports() = server.reports()["results"]!!.jsonArray.map { it.jsonObject }
    /** Waits while the app's main thread runs (its view models resume there). */
    private fun waitUntil(timeout: Long, condition: () -> Boolean) = compose.waitUntil(timeout) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }
    private fun waitForText(text: String) = waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    private fun waitForToast(text: String) = waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == text }
    /** The network comes back: each report work the app enqueued runs, and the ones it enqueues in turn. */
    private fun sendQueued(vararg names: String = arrayOf("UploadReportMediaWorkerOnce", "SyncReportMediaWorkerOnce")) {
        val workManager = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        for (name in names) {
            waitUntil(10_000) { workManager.getWorkInfosForUniqueWork(name).get().isNotEmpty() }
            val work = workManager.getWorkInfosForUniqueWork(name).get().single()
            driver.setAllConstraintsMet(work.id)
            // Waits up to 30 s for any finished state, then asserts SUCCEEDED, so a failed worker
            // shows up as a state mismatch instead of a timeout.
            waitUntil(30_000) { workManager.getWorkInfoById(work.id).get()!!.state.isFinished }
            assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get()!!.state)
        }
    }

    private fun openSheetItem(item: Int) {
        start(Route.ReportedListRoute)
        // The record sheet opens from the button whose content description is the "record report"
        // string.
        compose.onNodeWithContentDescription(text(R.string.record_report)).performClick()
        waitForText(text(item))
        compose.onNodeWithText(text(item)).performClick()
    }

    private fun galleryPicture(name: String, bytes: Int = 0): File {
        // Written to public DCIM storage, where the gallery picker lists it by file name.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Guardio").apply { mkdirs() }
        return File(dir, name).apply {
            outputStream().use { out ->
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out)
                // Zero bytes are written after the JPEG data. With bytes = 10 * 1024 * 1024, the
                // file holds 10 485 760 bytes plus the JPEG, just over ten megabytes.
                if (bytes > 0) out.write(ByteArray(bytes))
            }
        }
    }

    @Test
    fun textReportIsQueuedAndReachesTheServerThroughTheWorker() {
        openSheetItem(R.string.text_description)
        val save = compose.onNodeWithText(text(R.string.save))
        save.assertIsNotEnabled()
        // A text of spaces only keeps save disabled. The next input is appended to those spaces.
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        save.assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("Gate 3 left open")
        save.assertIsEnabled().performClick()
        waitForText(text(R.string.reported_list_title))
        assertEquals(1, queued().size)

        // Only the sync work runs, since a text report has no media to upload.
        sendQueued("SyncReportMediaWorkerOnce")
        assertEquals("text", serverReports().single()["media_type"]!!.jsonPrimitive.content)
        assertTrue(queued().isEmpty())
    }

    @Test
    fun textReportSavedWhileNoScreenTakesTheEffectIsStillSynced() {
        start(Route.ReportedListRoute)
        // The view model is taken from Koin directly, so no screen collects its effects while it
        // saves.
        val viewModel = koin.get<TextReportViewModel>()
        viewModel.updateInput("Gate 3 left open")
        viewModel.saveData()
        sendQueued("SyncReportMediaWorkerOnce")
        assertEquals("Gate 3 left open", serverReports().single()["body"]!!.jsonPrimitive.content)
    }

    @Test
    fun recordedVoiceReportIsQueuedUploadedAndCreated() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // canPostAudio lets the voice report past the licence check.
        allow(OnlineConfig(isValid = true, canPostAudio = true))
        openSheetItem(R.string.voice_record_description)
        recordVoice()
        compose.onNode(hasSetTextAction()).performTextInput("Noise behind the warehouse")
        // The send button is in the unmerged tree only, so the lookup needs useUnmergedTree.
        compose.onNodeWithContentDescription(text(R.string.send_report), useUnmergedTree = true).performClick()
        waitForText(text(R.string.reported_list_title))
        // The report is queued as AUDIO before any work has run.
        assertEquals("AUDIO", queued().single().type)

        sendQueued()
        val report = serverReports().single()
        assertEquals("audio", report["media_type"]!!.jsonPrimitive.content)
        assertEquals("Noise behind the warehouse", report["body"]!!.jsonPrimitive.content)
        assertTrue(queued().isEmpty())
    }

    @Test
    fun voiceReportIsRefusedWithoutTheLicence() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Without allow, the stored config does not permit audio, so the send is refused with a
        // toast.
        openSheetItem(R.string.voice_record_description)
        recordVoice()
        compose.onNodeWithContentDescription(text(R.string.send_report), useUnmergedTree = true).performClick()
        waitForToast(text(R.string.audio_report_not_available))
        assertTrue(queued().isEmpty())
    }

    /** Holds the record button while a 440 Hz tone reaches the microphone, in real time. */
    private fun recordVoice() {
        var phase = 0.0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // 16-bit mono at 16 000 Hz is 32 000 bytes a second, or 32 bytes a millisecond, so
                // a read of n bytes sleeps n / 32 ms: 3 200 bytes take 100 ms, as with a real
                // microphone.
                Thread.sleep(sizeInBytes / 32L)
                for (i in 0 until sizeInBytes / 2) {
                    val sample = (8000 * sin(phase)).toInt()
                    // The phase advances by 2π × 440 / 16 000 per sample, which gives a 440 Hz
                    // tone at 16 kHz.
                    phase += 2 * Math.PI * 440 / 16_000
                    // Each sample is written little-endian, low byte first.
                    audioData[offsetInBytes + 2 * i] = sample.toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (sample shr 8).toByte()
                }
                return sizeInBytes
            }
        })
        val record = compose.onNodeWithContentDescription(text(R.string.voice_record_description))
        // The button is held down until the recording label appears, then for another 500 ms of
        // real time.
        record.performTouchInput { down(center) }
        waitForText(text(R.string.recording))
        Thread.sleep(500)
        record.performTouchInput { up() }
        // The recording is done once the text field for the report's description appears.
        waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun pickedImageIsPreviewedQueuedUploadedAndCreated() {
        // The picker and preview screens use the camera, microphone and media read permissions.
        shadowOf(app).grantPermissions(*videoPermissions)
        allow(OnlineConfig(isValid = true, imageAllowed = true))
        val picture = galleryPicture("gate.jpg")
        openSheetItem(R.string.video_record_description)
        compose.onNodeWithContentDescription(text(R.string.camera_gallery)).performClick()
        // Gallery thumbnails are described by their file names.
        waitUntil(10_000) { compose.onAllNodes(hasContentDescription(picture.name)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(picture.name).performClick()
        waitForText(text(R.string.enter_location_hint))
        compose.onNode(hasSetTextAction()).performTextInput("Broken lock")
        // "Save" is the literal label of the preview's button.
        compose.onNodeWithText("Save").performClick()
        waitForText(text(R.string.reported_list_title))
        assertEquals("IMAGE", queued().single().type)

        sendQueued()
        val report = serverReports().single()
        assertEquals("image", report["media_type"]!!.jsonPrimitive.content)
        assertEquals("Broken lock", report["body"]!!.jsonPrimitive.content)
        assertTrue(queued().isEmpty())
    }

    @Test
    fun imageOverTenMegabytesIsNotQueued() {
        shadowOf(app).grantPermissions(*videoPermissions)
        allow(OnlineConfig(isValid = true, imageAllowed = true))
        val picture = galleryPicture("big.jpg", bytes = 10 * 1024 * 1024)
        // Opens the preview directly on the file's path, skipping the picker. The second argument
        // is the route to return to.
        start(Route.PreviewRoute(picture.path, "REPORTED_LIST_ROUTE"))
        compose.onNodeWithText("Save").performClick()
        waitForToast(text(R.string.preview_videoIsTooBig))
        // The oversized file is refused with a toast and never queued.
        assertTrue(queued().isEmpty())
    }

    @Test
    fun imageIsRefusedWithoutTheLicence() {
        val picture = galleryPicture("gate.jpg")
        // No allow is called, so the stored config does not permit images.
        start(Route.PreviewRoute(picture.path, "REPORTED_LIST_ROUTE"))
        compose.onNodeWithText("Save").performClick()
        waitForToast(text(R.string.record_report_you_cannot_post_this_message))
        assertTrue(queued().isEmpty())
    }

    @Test
    fun listShowsTheServersReportsNewestFirstAndDeletesOne() {
        // The server sorts reports by these timestamps, the second one a day after the first.
        server.createReport("Older report", "2024-05-01T08:00:00+00:00")
        server.createReport("Newer report", "2024-05-02T08:00:00+00:00")
        start(Route.ReportedListRoute)
        waitForText("Newer report")
        val top = { title: String -> compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot.top }
        // Newest first means a smaller top coordinate on screen.
        assertTrue(top("Newer report") < top("Older report"))

        // A long press asks to delete the report, and the confirmation sends the delete to the
        // server.
        compose.onNodeWithText("Older report").performTouchInput { longClick() }
        compose.onNodeWithText(text(R.string.confirm)).performClick()
        waitUntil(10_000) { serverReports().size == 1 }
        assertEquals("Newer report", serverReports().single()["body"]!!.jsonPrimitive.content)
        // The deleted row also has to leave the list.
        waitUntil(10_000) { compose.onAllNodes(hasText("Older report")).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * A property initializer that runs when the test object is built, so it is set before any test
     * method uses it.
     */
    private val videoPermissions = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
    )
}
