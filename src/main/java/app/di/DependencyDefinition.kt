/*
 * Declares two Koin modules: viewModelModule builds the four screen view models, and appModule
 * registers platform services, audio, session cleanup and helper classes. Each `single` is created
 * once on first lookup and then shared. Each `factory` yields a new instance per lookup, and each
 * `viewModel` follows the Android ViewModel lifecycle. Constructors get their arguments through
 * `get()`, which Koin resolves by the expected type, or by a `named` qualifier where several
 * dispatchers share one type. Both modules need Koin started with androidContext, since several
 * bindings read the application Context.
 */
package app.di

import app.account.AccountRepository
import app.analytics.AnalyticsTracker
import app.api.ProfileApi
import app.audio.AudioCaptureSource
import app.audio.AudioFileManager
import app.audio.AudioPlayer
import audio.AudioSession
import app.audio.AudioVolumeController
import app.chart.AppUtils
import app.chart.ClockHelper
import app.chart.ConnectivityChecker
import app.chart.MediaPlayerManager
import app.chart.ServiceUtils
import app.chart.FileStorage
import app.chart.ImageCompressor
import app.chart.ServiceRegistry
import app.chart.StringResources
import app.config.SessionRepository
import app.coroutines.DispatcherQualifier
import app.db.ProfileDao
import app.net.ext.DispatcherFactory
import app.voice.AudioFocusManager
import app.home.OfficeMessageDataSource
import app.incident.IncidentRepository
import app.location.LocationTracker
import app.log.LogSink
import app.patrol.PatrolRepository
import app.prefs.UserPreferences
import app.preview.VideoCompressor
import app.profile.SessionCleaner
import app.voice.AudioRecorder
import app.report.ReportRepository
import app.service.background.WorkerScheduler
import app.voice.SettingsAdapter
import app.settings.SettingsDatastore
import app.upload.UploadQueue
import app.upload.UploadStatusTracker

import android.content.Context
import android.media.AudioManager

import com.google.android.gms.location.LocationServices

import com.tornerix.guardio.ui.presentation.gashtzani.viewmodel.GashtzaniViewModel
import com.tornerix.guardio.ui.presentation.home.tabs.HomeTabViewModel
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel
import com.tornerix.guardio.ui.presentation.recordreport.voicereport.viewmodel.VoiceReportViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

// ─── View Models ────────────────────────────────────────────────────────

val viewModelModule = module {
    // Dependencies are resolved in this order before being passed on.
    viewModel {
        // Each dependency is fetched into a typed local, so the declared type fixes which binding
        // is used; the constructor below receives them by position in a different order, which
        // must match its parameter list.
        val stringResources: StringResources = get()
        val uploadQueue: UploadQueue = get()
        val uploadStatusTracker: UploadStatusTracker = get()
        val analyticsTracker: AnalyticsTracker = get()
        val audioPlayer: AudioPlayer = get()
        val reportRepository: ReportRepository = get()
        // The VideoCompressor singleton from appModule is what arrives here under the local name
        // previewMapper.
        val previewMapper: VideoCompressor = get()
        val configRepository: SessionRepository = get()
        val locationTracker: LocationTracker = get()
        val connectivityChecker: ConnectivityChecker = get()
        val incidentRepository: IncidentRepository = get()
        VoiceReportViewModel(
            stringResources,
            previewMapper,
            audioPlayer,
            analyticsTracker,
            uploadQueue,
            uploadStatusTracker,
            configRepository,
            incidentRepository,
            connectivityChecker,
            locationTracker,
            reportRepository
        )
    }
    // With bare get() calls, each of the three arguments is resolved from the constructor's
    // parameter type.
    viewModel { ProfileViewModel(get(), get(), get()) }
    viewModel {
        val accountRepository: AccountRepository = get()
        val homeStatsDataSource: OfficeMessageDataSource = get()
        val patrolRepository: PatrolRepository = get()
        val configRepository: SessionRepository = get()
        // Arguments follow constructor order, so configRepository goes before patrolRepository
        // even though it was fetched last.
        HomeTabViewModel(accountRepository, homeStatsDataSource, configRepository, patrolRepository)
    }
    viewModel {
        val patrolRepository: PatrolRepository = get()
        val locationTracker: LocationTracker = get()
        val connectivityChecker: ConnectivityChecker = get()
        val incidentRepository: IncidentRepository = get()
        GashtzaniViewModel(patrolRepository, incidentRepository, locationTracker, connectivityChecker)
    }
}

// ─── Application Services ───────────────────────────────────────────────

val appModule = module {
    // androidContext() throws if Koin was started without an Android context, so these bindings
    // depend on that setup.
    single { androidContext().contentResolver }
    single { LocationServices.getFusedLocationProviderClient(get<Context>()) }
    // getSystemService returns an untyped object, and the cast throws ClassCastException if the
    // service is not an AudioManager.
    single { androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    single { SettingsDatastore(get()) }
    single { SettingsAdapter(get()) }

    // ─── Audio ──────────────────────────────────────────────────────────
    single {
        // The recorder gets its own scope on the audio-record dispatcher, and SupervisorJob keeps
        // one failing child coroutine from cancelling the others in that scope.
        AudioRecorder(
            CoroutineScope(get<CoroutineDispatcher>(named(DispatcherQualifier.AUDIO_RECORD)) + SupervisorJob())
        )
    }
    single { AudioFocusManager(get()) }
    single { AudioFileManager(0) }
    // The explicit type argument makes Koin look up the AudioCaptureSource binding.
    single { AudioSession(get<AudioCaptureSource>()) }
    // As a factory, a fresh controller is built on each lookup instead of being shared.
    factory { AudioVolumeController(get()) }

    // ─── Profile ────────────────────────────────────────────────────────
    single {
        val context: Context = get()
        val profileApi: ProfileApi = get()
        val profileDao: ProfileDao = get()
        val userPreferences: UserPreferences = get()
        // The qualifiers choose between dispatcher bindings that share the CoroutineDispatcher
        // type.
        val mainDispatcher: CoroutineDispatcher = get(named(DispatcherQualifier.MAIN))
        val ioDispatcher: CoroutineDispatcher = get(named(DispatcherQualifier.IO))
        // The constructor takes userPreferences before profileDao and ioDispatcher before
        // mainDispatcher, unlike the fetch order above.
        SessionCleaner(context, profileApi, userPreferences, profileDao, ioDispatcher, mainDispatcher)
    }

    // ─── Helpers ────────────────────────────────────────────────────────
    single { VideoCompressor(get()) }
    single { MediaPlayerManager(get()) }
    single { ClockHelper(get()) }
    // Receives the resolving Koin Scope itself rather than a resolved dependency, and a new
    // instance is made on every lookup.
    factory { ContextWrapperFactory(this) }
    single { DispatcherFactory(get()) }
    single { WorkerScheduler() }
    single { AppUtils(get()) }
    single { ImageCompressor(get()) }
    single { LogSink(get()) }
    single {
        // The context is resolved although the store is created without it.
        get<Context>()
        ServiceUtils()
    }
    single { FileStorage(get()) }
    single { StringResources(get()) }
    single { ConnectivityChecker(get()) }
    single { LocationTracker(get()) }
    single { ServiceRegistry(get()) }
}
