/*
 * Tests LocationService and SyncPatrolDraftWorker without any UI. setUp builds a
 * TourRepositoryImpl on this test's database, a client signed in against this test's stub server
 * and a hand-driven clock, then starts Koin with just the bindings used here. tearDown stops Koin
 * so that the next test can start it again. Fixes reach the service through Robolectric's shadow
 * LocationManager, and the main looper is advanced by hand so that the service's throttled
 * requests deliver them.
 */
package com.tornerix.guardio.patrol

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import api.PatrolApiService
import app.location.LocationRepositoryImpl
import app.net.ext.DispatcherQualifier
import app.service.background.WorkerScheduler
import app.storage.TrustedTimeManager
import app.tour.repository.GashtzaniDataSource
import app.tour.repository.TourRepositoryImpl
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import com.tornerix.guardio.service.LocationService
import com.tornerix.guardio.service.SyncPatrolDraftWorker
import datasource.TourDataSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import location.LocationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The tracked patrol's location service and the patrol upload worker, on the app's database and the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PatrolServiceTest {
    @get:Rule
    val server = PatrolServer()

    @get:Rule
    val freshDatabase = FreshDatabase()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Lazy, so the database is first opened in setUp, which runs after FreshDatabase has reset the
     * singleton.
     */
    private val database by lazy { AppDatabase.getDatabase(context) }
    /**
     * Time only moves when a test adds to time, so the start and end stamps of a draft can be
     * asserted exactly.
     */
    private val clock = object : TrustedTimeManager {
        var time = 1_700_000_000_000L
        override fun now() = time
    }
    private lateinit var repository: TourRepositoryImpl

    @Before
    fun setUp() {
        // signedInClient signs in against this test's server each time setUp runs.
        repository = TourRepositoryImpl(TourDataSource(database), PatrolApiService(server.signedInClient(context)), clock)
        startKoin {
            modules(module {
                // The repository is bound as the data source, so the service and the worker work
                // on the same instance the test inspects.
                single<GashtzaniDataSource> { repository }
                single<TrustedTimeManager> { clock }
                single<LocationRepository> { LocationRepositoryImpl(context) }
                single { WorkerScheduler(context) }
                single<CoroutineDispatcher>(named(DispatcherQualifier.IO)) { Dispatchers.IO }
                single<CoroutineDispatcher>(named(DispatcherQualifier.UNCONFINED)) { Dispatchers.Unconfined }
            })
        }
    }

    @After
    fun tearDown() {
        // Without this, startKoin in the next test's setUp would fail because a Koin instance is
        // already running.
        stopKoin()
    }

    /**
     * An accuracy of 7.9 is stored as 7, which shows it is cut down rather than rounded.
     */
    private fun fix(lat: Double, long: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = long; accuracy = 7.9f
        // Both timestamps are set to now, so the fix counts as fresh and complete.
        time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun fedLocationsAreRecordedAndTheFinishedTrackIsUploadedAndDeleted() = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        repository.insertPatrolDraft()
        val draft = repository.getDraftPatrol()!!

        val service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)
        // Polls every 10 ms with no timeout, so a service that never registers a listener hangs
        // the test.
        while (locationManager.getLocationUpdateListeners().isEmpty()) Thread.sleep(10)
        locationManager.simulateLocation(fix(35.7001234567, 51.4))
        // the service asks for a fix every 5 s at most
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Throws TimeoutCancellationException if the first track row has not appeared within 10 s.
        withTimeout(10_000) { repository.observeTrackDrafts(draft.id).first { it.size == 1 } }
        // the system starts it again: the new start takes the location updates over
        val listeners = locationManager.getLocationUpdateListeners().toList()
        service.startCommand(0, 2)
        // Waits until the listener set differs from the snapshot, that is, until the second start
        // has registered its own listener.
        while (locationManager.getLocationUpdateListeners().let { it.isEmpty() || it == listeners }) Thread.sleep(10)
        locationManager.simulateLocation(fix(35.701, 51.401))
        // idle delivers the second fix without advancing the clock past the 5 s interval.
        shadowOf(Looper.getMainLooper()).idle()
        val tracks = withTimeout(10_000) { repository.observeTrackDrafts(draft.id).first { it.size == 2 } }
        // The latitude 35.7001234567 comes back as 35.700123, six decimals.
        assertEquals(35.700123, tracks[0].lat!!, 0.0)
        assertEquals(7, tracks[0].accuracy)
        // One listener after the restart shows that the first start's listener was removed.
        assertEquals(1, locationManager.getLocationUpdateListeners().size)

        repository.completePatrol(draft.id)
        service.destroy()
        // doWork is called directly instead of through WorkManager, so no constraints or retries
        // are involved.
        val worker = TestListenableWorkerBuilder<SyncPatrolDraftWorker>(context).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        // A successful upload deletes the local draft.
        assertNull(database.patrolDraftDao().getPatrolDraft(draft.id))
        val uploaded = repository.getPatrols().getOrThrow().single()
        // The upload's description counts no checkpoints and the two fixes recorded as records.
        assertTrue(uploaded.desc!!.startsWith("0 checkpoints, 2 records"))
    }

    @Test
    fun aTrackStartedAnHourAgoIsFinishedByTheService() = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        repository.insertPatrolDraft()
        val draft = repository.getDraftPatrol()!!
        // The clock is moved on one hour after the draft was created, before the service starts.
        clock.time += 3_600_000

        val service = Robolectric.buildService(LocationService::class.java).create().startCommand(0, 1)

        val done = withTimeout(10_000) { repository.observePatrolDraft(draft.id).first { it?.isDone == true }!! }
        // The end stamp is the clock's value at the time the service ran, so the draft is ended at
        // the moment it is found, not back at the time it started.
        assertEquals(clock.time, done.end)
        service.destroy()
        // Makes runBlocking return Unit. Otherwise the test would return destroy()'s result, and
        // JUnit only runs test methods that return void.
        Unit
    }
}
