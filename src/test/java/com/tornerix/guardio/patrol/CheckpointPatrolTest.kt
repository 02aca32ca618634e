/*
 * Drives the checkpoint patrol's view model against the patrol test server and a fresh database.
 * The repository, NfcManager and view model are lazy, so they are built inside the test after both
 * rules have run. The test downloads the tours, collects the view model's side effects, feeds it
 * NFC tags and QR codes, and polls the UI state with until, which keeps the main looper running
 * while work finishes on IO threads. Cancelling must end with NavigateBack and no draft left in
 * the database.
 */
package com.tornerix.guardio.patrol

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.PatrolApiService
import app.chart.MediaPlayerManager
import app.chart.NoghteZaniNotificationUtils
import app.chart.StringResources
import app.location.LocationRepositoryImpl
import app.permission.PermissionUtils
import app.service.background.WorkerScheduler
import app.storage.TrustedTimeManagerImpl
import app.tour.repository.TourRepositoryImpl
import com.tornerix.guardio.R
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel.GashtZaniNoghteiEvent
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel.GashtZaniNoghteiSideEffect
import datasource.TourDataSource
import events.NfcTagScanned
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nfc.NfcManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The checkpoint patrol's view model: NFC tags and QR codes record their points; cancel deletes the draft. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckpointPatrolTest {
    @get:Rule
    val server = PatrolServer()

    @get:Rule
    val freshDatabase = FreshDatabase()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val repository by lazy {
        TourRepositoryImpl(TourDataSource(AppDatabase.getDatabase(context)), PatrolApiService(server.signedInClient(context)), TrustedTimeManagerImpl())
    }
    private val nfc by lazy { NfcManager(context) }
    private val viewModel by lazy {
        GashtNoghteiViewModel(
            PermissionUtils(context), StringResources(context), WorkerScheduler(context), NoghteZaniNotificationUtils(context),
            MediaPlayerManager(context), nfc, repository, LocationRepositoryImpl(context)
        )
    }
    /**
     * Filled by a collector in the view model's own scope, so it stops when the view model is
     * cleared.
     */
    private val effects = mutableListOf<GashtZaniNoghteiSideEffect>()


    /** Runs the main looper until [done] holds (the view model's work hops to IO and back). */
    private fun until(done: () -> Boolean) {
        // Gives up after 10 seconds and reports the side effects seen so far.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; effects: $effects" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the IO threads time to finish before the looper is idled
            // again.
            Thread.sleep(10)
        }
    }

    @Test
    fun tagsAndCodesRecordTheirPointsAndCancelDeletesTheDraft() {
        // The points must be in the database before any scan can be matched to them.
        runBlocking { repository.fetchRemoteTours().getOrThrow() }
        viewModel.viewModelScope.launch { viewModel.sideEffect.collect { effects += it } }
        viewModel.onEvent(GashtZaniNoghteiEvent.LoadInitData)

        nfc.tagEvents.tryEmit(NfcTagScanned("0BADC0DE"))
        // The first tag matches no point and the second does, so only one point is recorded.
        nfc.tagEvents.tryEmit(NfcTagScanned("04A1B2C3D4"))
        until { viewModel.uiState.value.recordedPointUiList.size == 1 }
        // The same for QR: the first code is unknown and the second records a point, taking the
        // list to two.
        viewModel.onEvent(GashtZaniNoghteiEvent.QrScan("GRD-P999"))
        viewModel.onEvent(GashtZaniNoghteiEvent.QrScan("GRD-P102"))
        until { viewModel.uiState.value.recordedPointUiList.size == 2 }
        assertEquals(listOf("Main Entrance", "Server Room"), viewModel.uiState.value.recordedPointUiList.map { it.pointName })
        // one toast per recorded point, telling it was recorded; none for the unknown codes
        val recorded = context.getString(R.string.noghtezani_notification_message)
        // Exactly one toast per recorded point. The unknown tag and code produce no ShowToast.
        assertEquals(listOf(recorded, recorded), effects.filterIsInstance<GashtZaniNoghteiSideEffect.ShowToast>().map { it.message })

        viewModel.onEvent(GashtZaniNoghteiEvent.CancelGashtZani)
        // NavigateBack is emitted only after the cancel has finished, so the draft lookup below
        // runs once the delete is done.
        until { GashtZaniNoghteiSideEffect.NavigateBack in effects }
        assertNull(runBlocking { repository.getDraftPatrol() })
    }
}
