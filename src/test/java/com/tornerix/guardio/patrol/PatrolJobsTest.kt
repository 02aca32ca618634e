/*
 * Drives the patrol features end to end under Robolectric: each test launches an empty
 * ComponentActivity, signs in through AppRepository, grants the location, notification and camera
 * permissions, installs a synchronous test WorkManager built with the app's worker factory and
 * hosts the NavGraph inside KoinContext. Every wait goes through until, which idles the main
 * looper before each poll so that view model work resumed on the main thread moves on. Uploads
 * stay queued until send releases the unique work's constraints, so a test can check the local
 * drafts both before and after the upload. A scan is simulated by writing the read value into the
 * previous back stack entry's saved state and popping the scanner.
 */
package com.tornerix.guardio.patrol

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.datastore.core.DataStore
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.datastore.DataStoreQualifier
import app.notification.model.LoginRequest
import app.repository.AppRepository
import app.service.background.AppWorkerFactory
import app.tour.repository.GashtzaniDataSource
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.tornerix.guardio.R
import com.tornerix.guardio.service.LocationService
import com.tornerix.guardio.start.AppRun
import com.tornerix.guardio.ui.navgraph.NavGraph
import com.tornerix.guardio.ui.navgraph.Route
import com.tornerix.guardio.ui.theme.GuardioTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import onlineconfig.OnlineConfig
import preferences.TorchKeys
import repository.CameraRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.compose.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The patrol jobs through the app's NavGraph and Koin modules, against the stub server. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PatrolJobsTest {
    /**
     * A class rule, so one server process serves every test in the class and its request log keeps
     * growing from test to test.
     */
    companion object {
        @get:ClassRule @JvmStatic val server = PatrolServer()
    }

    /**
     * Order 0 makes this the outermost rule: its before runs first and its after runs last, around
     * AppRun and the Compose rule.
     */
    @get:Rule(order = 0) val freshDatabase = FreshDatabase()
    @get:Rule(order = 1) val run = AppRun()
    // Effects are dispatched to the main thread as on a device, also when a view model emits from IO.
    @get:Rule(order = 2) val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * The application context, shared by the activity, WorkManager and the permission shadow.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter rather than a stored value, so each access looks up the Koin instance that is
     * current at that moment instead of one captured when the test object was built.
     */
    private val koin get() = GlobalContext.get()
    private val patrols get() = koin.get<GashtzaniDataSource>()
    /**
     * Assigned only inside the composition set up by open, so any read before open has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nav: NavHostController

    /** Signed in, with the permissions the patrol screens ask for granted; the NavGraph opened on [start]. */
    private fun open(scenario: ActivityScenario<ComponentActivity>, start: Route = Route.HomeRoute) {
        // getOrThrow stops the test here if the stub server refuses the sign-in, before any screen
        // is opened.
        runBlocking { koin.get<AppRepository>().login(LoginRequest("09120000001", "guard1pass")).getOrThrow() }
        // Granted up front so that no screen stops on a permission request.
        shadowOf(context).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA
        )
        // WorkManager as the app configures it, its network constraint met on demand (send)
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(koin.get<AppWorkerFactory>()).build()
        )
        // ML Kit's init provider (in the manifest as the merger adds it): Robolectric installs no providers
        MlKitContext.initializeIfNeeded(context)
        // onActivity runs the block on the main thread, where setContent has to be called.
        scenario.onActivity {
            it.setContent {
                // Kept in a field so that scan can reach the back stack and the scanner's route.
                nav = rememberNavController()
                KoinContext { GuardioTheme(dynamicColor = false) { NavGraph(Modifier, nav, start) } }
            }
        }
        // home is laid out once the office's message is in
        if (start == Route.HomeRoute) waitForText("A fire drill is planned for Friday at 10:00.")
    }

    /**
     * Resolves string resources, so the tests match the same text the app shows.
     */
    private fun text(id: Int) = context.getString(id)

    /** Waits while the app's main thread runs (its view models resume there). */
    private fun until(condition: () -> Boolean) = compose.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /**
     * hasText matches the whole text by default, so a longer label that only contains the text is
     * not counted.
     */
    private fun waitForText(text: String) = until { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * onNodeWithText needs exactly one match, so the text must appear only once on screen.
     * runCatching ignores the scroll failure on nodes that are not inside a scrollable container.
     */
    private fun click(text: String) {
        waitForText(text)
        // items below the fold (home) are scrolled into view first
        compose.onNodeWithText(text).apply { runCatching { performScrollTo() } }.performClick()
    }

    /** Past the licence check: the online config as the app keeps it. */
    private fun allow(config: OnlineConfig) = runBlocking {
        // updateData replaces the stored config as a whole with the one given, whatever was stored
        // before.
        koin.get<DataStore<OnlineConfig>>(named(DataStoreQualifier.ONLINE_CONFIG)).updateData { config }
    }

    /** The network comes back: the patrol upload the app queued runs. */
    private fun send() {
        // The unique work name must match the one the app uses when it queues the upload. The
        // first wait covers the time before the app has queued it.
        val workManager = WorkManager.getInstance(context)
        until { workManager.getWorkInfosForUniqueWork("SyncPatrolDraftsWorkerOnce").get().isNotEmpty() }
        // single() fails if the unique name has more than one work entry.
        val work = workManager.getWorkInfosForUniqueWork("SyncPatrolDraftsWorkerOnce").get().single()
        // Meeting the constraints starts the work. The synchronous executor then runs the worker
        // on the executing thread.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
        // A worker that fails ends in FAILED rather than SUCCEEDED, so this wait runs into its 15
        // s timeout.
        until { workManager.getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED }
    }

    /** Opens the scanner; then what it does with a read value: hand it to the screen below and close. */
    private fun scan(value: String) {
        // The scanner's route string ends with the route's name. The wait makes sure the pop below
        // removes the scanner and not the screen beneath it.
        click(text(R.string.scan_point))
        until { nav.currentDestination?.route?.endsWith("BarcodeScannerRoute") == true }
        // runOnIdle runs on the UI thread once Compose is idle. The screen below reads
        // "barcode_result" from its own saved state handle when it resumes.
        compose.runOnIdle {
            nav.previousBackStackEntry!!.savedStateHandle["barcode_result"] = value
            nav.popBackStack()
        }
    }

    /**
     * Goes home, then to the patrol menu, then to the checkpoint patrol. It waits for the no-tasks
     * message the screen shows before any point has been scanned.
     */
    private fun startCheckpointPatrol() {
        click(text(R.string.home_item_gashtzani_title))
        click(text(R.string.gasht_noghtei))
        waitForText(text(R.string.we_couldnt_find_any_assigned_tasks))
    }

    /**
     * Without a call to allow, the tracked patrol is refused with a toast. The test then falls
     * back to the checkpoint patrol, fills in the tasks of point 102, ends the patrol and uploads
     * it.
     */
    @Test
    fun checkpointPatrolByQrCodeWithTaskValuesIsEndedAndUploaded() = ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
        open(scenario)
        click(text(R.string.home_item_gashtzani_title))
        // the tracked patrol is behind the licence check, which the stand-in server refuses
        click(text(R.string.gashtzani_tracking_title))
        until { ShadowToast.getTextOfLatestToast() == text(R.string.tour_default_choice_different_person) }
        click(text(R.string.gasht_noghtei))
        waitForText(text(R.string.we_couldnt_find_any_assigned_tasks))

        // Only the second scan is followed up: its point, 102, is the one whose task drafts are
        // read after submitting.
        scan("GRD-P999")
        scan("GRD-P102")
        click("Server Room")
        waitForText("Notes")
        compose.onNodeWithText("Room temperature (C)").performTextInput("21")
        compose.onNodeWithText("Notes").performTextInput("fan noisy")
        click(text(R.string.submit))
        // Task values are kept in the order of the form's fields, which is also the order they
        // were typed: temperature first, then notes.
        until { runBlocking { patrols.getTaskDrafts(102, 1) }.map { it.value } == listOf("21", "fan noisy") }

        click(text(R.string.end_gasht))
        waitForText(text(R.string.home_item_gashtzani_title))
        // the upload worker sends the finished patrol and deletes the draft
        assertEquals(1, runBlocking { patrols.getPatrolSummaries() }.size)
        send()
        assertEquals(0, runBlocking { patrols.getPatrolSummaries() }.size)
        // The server lists the newest patrol first, so first() is the one just uploaded.
        assertEquals("Spot patrol - Central Office", runBlocking { patrols.getPatrols().getOrThrow() }.first().title)
    }

    @Test
    fun barcodeScannerTorchStartsFromTheSavedSetting() = ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
        val torch = koin.get<CameraRepository>()
        // The setting is saved before open, so the scanner reads true when it first appears.
        runBlocking { torch.setTorchEnabled(true) }
        open(scenario)
        startCheckpointPatrol()
        click(text(R.string.scan_point))
        waitForText(text(R.string.text_flash))
        // the torch button, beside the back button: it switches the saved setting off
        compose.onNode(hasClickAction() and !hasContentDescription("back")).performClick()
        // Waits until the saved setting reads false.
        until { runBlocking { !torch.preferences.read(TorchKeys.ENABLED) } }
    }

    @Test
    fun cancelDeletesTheCheckpointPatrol() = ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
        open(scenario)
        startCheckpointPatrol()
        scan("GRD-P101")
        waitForText("Main Entrance")
        click(text(R.string.cancel_gasht))
        click(text(R.string.confirm))
        waitForText(text(R.string.home_item_gashtzani_title))
        // After confirming, no draft patrol is left in the database.
        assertNull(runBlocking { patrols.getDraftPatrol() })
    }

    @Test
    fun trackedPatrolRecordsFedLocationsAndEnds() = ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
        allow(OnlineConfig(isValid = true, canPostAudio = true))
        open(scenario)
        // The shadow lets the test enable the provider and push fixes to whatever listeners the
        // service registers.
        val locations = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        click(text(R.string.home_item_gashtzani_title))
        click(text(R.string.gashtzani_tracking_title))
        click(text(R.string.start_gasht))

        // Robolectric records the service start; the service then runs as the system would run it
        until { shadowOf(context).peekNextStartedService() != null }
        val service = Robolectric.buildService(LocationService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1)
        // Fixes pushed before the service has registered a listener would be lost.
        until { locations.getLocationUpdateListeners().isNotEmpty() }
        // The two fixes lie about 143 m apart: 0.001° of latitude is about 111.2 m and 0.001° of
        // longitude at 35.7° is about 90.3 m, which gives √(111.2² + 90.3²) ≈ 143.2, shown as "143
        // m".
        for (fix in listOf(35.7000 to 51.4000, 35.7010 to 51.4010)) {
            locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = fix.first; longitude = fix.second; accuracy = 5f
                time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // a fix every 5 s at most
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        }
        // Waits for one map marker per fix.
        until { compose.onAllNodes(hasContentDescription("marker")).fetchSemanticsNodes().size == 2 }
        waitForText("143 m")
        click(text(R.string.pause))
        click(text(R.string.continue_gasht))

        // Counted before ending, so the check below proves that a single save toast was added.
        val toasts = ShadowToast.shownToastCount()
        click(text(R.string.end_gasht))
        until { ShadowToast.getTextOfLatestToast() == text(R.string.gashtzani_save_successfully) }
        waitForText(text(R.string.home_item_gashtzani_title))
        // ended once, though paused and resumed on the way
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // The service is destroyed before the upload, the way the system would stop it after the
        // patrol ends.
        service.destroy()
        send()
        // newest first
        assertEquals("Track patrol - Central Office", runBlocking { patrols.getPatrols().getOrThrow() }.first().title)
    }

    @Test
    fun emergencyIsSentAfterTheCountdownUnlessCancelled() = ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
        open(scenario)
        // Counts the server's log lines for emergency posts answered 201. The log is shared by all
        // tests in the class.
        val sent = { server.requests.count { "POST /api/patrol/emergency/create/ HTTP/1.1\" 201" in it } }
        click(text(R.string.txt_emergency))
        // Cancelled right after opening. Moving the main looper's clock on by 10 s then shows that
        // nothing was posted.
        click(text(R.string.txt_cancel_emergency))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(0, sent())

        click(text(R.string.txt_emergency))
        waitForText(text(R.string.txt_remaining_time))
        // Advancing the clock by 10 s lets the countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // sent when the countdown ends; the dialog then closes
        until { sent() == 1 && compose.onAllNodes(hasText(text(R.string.txt_remaining_time))).fetchSemanticsNodes().isEmpty() }
    }

    /**
     * Two drafts are seeded, each with one QR scan and completed. Only "sent" is uploaded, so the
     * list combines the server's patrol with the local done drafts.
     */
    @Test
    fun reportedPatrolsListTheDoneDraftsAndTheServersPatrols() = ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
        runBlocking {
            koin.get<AppRepository>().login(LoginRequest("09120000001", "guard1pass")).getOrThrow()
            patrols.fetchRemoteTours().getOrThrow()
            for (id in listOf("sent", "waiting")) {
                patrols.recordQrScan(null, id, "GRD-P101").getOrThrow()
                patrols.completePatrol(id)
            }
            patrols.uploadPatrolDraft(patrols.loadPatrolsToSync().first { it.id == "sent" }).getOrThrow()
        }
        // opened straight on the list: home spins while patrols wait to upload
        open(scenario, Route.ReportedPatrolRoute)
        waitForText("Spot patrol - Central Office")
        // Waits until exactly two rows carry the default tour title.
        until { compose.onAllNodes(hasText(text(R.string.default_tour_title))).fetchSemanticsNodes().size == 2 }
        until { compose.onAllNodes(hasText("Ali Rezaei", substring = true)).fetchSemanticsNodes().size >= 2 }
        // The "just now" label shows that a patrol's time is recent by the real clock.
        waitForText(text(R.string.just_now))
    }
}
