/*
 * Builds the app's Koin dependency graph as a set of top-level modules, plus Ktor client
 * configuration lambdas used when HTTP clients are created. A single definition is created once,
 * on first resolution, and then shared. A factory definition is rebuilt on every request, and a
 * viewModel definition is tied to the screen that asks for it. Most constructor arguments are
 * plain get() calls that Koin matches by type across all loaded modules, so every module here must
 * be loaded into one Koin application, started with androidContext, before anything is resolved.
 * Types with several bindings (DataStores, dispatchers, client providers, HTTP clients) are told
 * apart only by named qualifiers. Network requests flow from an HttpClientType binding to the
 * ClientProvider of the matching ClientVariant, whose createClient builds the client.
 */
package app.di.modules

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.media.AudioManager
import api.remote.RemoteApiService
import app.auth.AuthClientProvider
import app.auth.ClientConfigBlock
import app.auth.ClientProvider
import app.auth.TokenHolder
import app.auth.TokenHolderImpl
import app.auth.RetryPredicate
import app.audio.AndroidAudioVolumeController
import app.audio.AudioVolumeController
import app.audio.AudioCaptureSource
import app.audio.AudioCaptureSourceImpl
import app.chart.AppUtils
import app.chart.MediaPlayerManager
import app.chart.ServiceUtils
import app.chart.FileStorage
import app.chart.ImageCompressor
import app.chart.NoghteZaniNotificationUtils
import app.chart.StringResources
import app.config.SessionRepository
import app.config.SessionRepositoryImpl
import app.database.DatabaseProvider
import app.datastore.AppSettingDataStoreImpl
import app.datastore.AuthDataStoreImpl
import app.datastore.ConfigDataStoreImpl
import app.datastore.DataStoreQualifier
import app.home.OfficeMessageDataSource
import app.location.LocationRepositoryImpl
import app.media.CameraFileDataSource
import app.net.ext.ClientVariant
import app.net.ext.DispatcherQualifier
import app.net.ext.HttpClientType
import app.network.NoHeaderHttpClientWrapper
import app.office.ActiveMessageRepository
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.notification.model.UserResponse
import datasource.TourDataSource
import onlineconfig.OnlineConfig
import app.permission.PermissionUtils
import app.video.VideoCompressor
import app.profile.SessionCleaner
import app.profile.SessionCleanerImpl
import app.report.ReportMediaRepository
import app.report.ReportRepositoryImpl
import app.repository.AppRepository
import app.service.background.AppWorkerFactory
import app.service.background.WorkerScheduler
import app.storage.TrustedTimeManager
import app.storage.TrustedTimeManagerImpl
import api.PatrolApiService
import app.tour.repository.TourRepositoryImpl
import location.LocationRepository
import nfc.NfcManager
import repository.CameraRepository
import app.tour.repository.GashtzaniDataSource
import app.voice.UserVoiceRecorder
import app.voice.WavAudioEncoder
import app.voice.AudioEncoder
import app.voice.VoiceSession
import app.voice.VoiceSessionImp
import audiofocus.AudioFocusRequester
import player.VoicePlayer
import usecase.GetUserVoiceUseCase
import usecase.StopRecordingUseCase
import utils.VoiceRecordUtils
import auth.token.TokenRefresher
import appsetting.AppSettingRepository
import onlineconfig.OnlineConfigRepository
import report.ReportApiService
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import com.tornerix.guardio.ui.presentation.barcodescanner.viewmodel.BarcodeScannerViewModel
import com.tornerix.guardio.ui.presentation.enviroment.ChangeEnviromentViewModel
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel
import com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingViewModel
import com.tornerix.guardio.ui.presentation.gashtzani.viewmodel.GashtzaniViewModel
import com.tornerix.guardio.ui.presentation.home.HomeViewModel
import com.tornerix.guardio.ui.presentation.home.dialog.EmergencyViewModel
import com.tornerix.guardio.ui.presentation.home.tabs.HomeTabViewModel
import com.tornerix.guardio.ui.presentation.login.viewmodel.LoginViewModel
import com.tornerix.guardio.ui.presentation.mainActivity.viewmodel.MainViewModel
import com.tornerix.guardio.ui.presentation.notification.NotificationViewModel
import com.tornerix.guardio.ui.presentation.password.ChangePasswordViewModel
import com.tornerix.guardio.ui.presentation.profile.viewmodel.ProfileViewModel
import com.tornerix.guardio.ui.presentation.recordreport.list.viewmodel.ReportedListViewModel
import com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel.TextReportViewModel
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.CameraViewModel
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryViewModel
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview.PreviewViewModel
import com.tornerix.guardio.ui.presentation.recordreport.voicereport.viewmodel.VoiceReportViewModel
import com.tornerix.guardio.ui.presentation.reportlist.viewmodel.ReportedPatrolViewModel
import com.tornerix.guardio.ui.presentation.score.ScoreViewModel
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpRequestRetryConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.ANDROID
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

val platformModule = module {
    // AudioManager is defined in systemServiceModule. Koin resolves it only
    // on first use, so that module must be loaded, but the order modules are loaded in does not
    // matter.
    single<AudioCaptureSource> { AudioCaptureSourceImpl()    }
    single<AudioVolumeController> {
        AndroidAudioVolumeController(get())
    }

    // This single encoder is handed to every VoiceSession the factory below builds, so any state
    // it keeps is seen by all sessions.
    single<AudioEncoder> { WavAudioEncoder() }


    // This is a factory, so every request gets a new session. The recorder, encoder and
    // audio source it receives are singletons shared by all sessions.
    factory <VoiceSession>{



        // Named arguments tie each get() to its parameter, so reordering the constructor's
        // parameters cannot silently swap dependencies; each get() is still resolved by that
        // parameter's declared type.
        VoiceSessionImp(
            audioEncoder = get(),
            audioCaptureSource = get(),
            userVoiceRecorder = get()
        )
    }
}

/**
 * Each viewModel definition creates one instance per ViewModelStoreOwner, and that instance
 * survives configuration changes of its owner.
 */
val appModule: Module = module {



    // Each positional get() takes its type from the constructor parameter in the same position.
    // The number of get() calls must match the constructor, and each type needs exactly one
    // unqualified binding. A type bound only under a qualifier, such as HttpClient, DataStore or
    // CoroutineDispatcher here, cannot be met by a plain get(). That failure shows only when the
    // screen first requests the ViewModel, not at startup.
    viewModel{  ReportedPatrolViewModel(get(), get(), get(), get(), get()) }




    viewModel { BarcodeScannerViewModel(get()) }

    viewModel{ ReportedListViewModel(get(),get(),get(),get(),get()) }

    viewModel { MainViewModel(get(), get(), get()) }
    viewModel { LoginViewModel(get(), get()) }

    viewModel { TextReportViewModel(get(), get(), get(), get() ) }
    // Eleven dependencies are resolved on each creation; when the constructor gains or loses a
    // parameter, this list must change with it.
    viewModel { VoiceReportViewModel(get(), get() ,get(),get(),get(),get(),get(),get(),get(),get(),get()) }
    viewModel { ProfileViewModel(get(), get(), get()) }
    viewModel { HomeTabViewModel(get(),get(),get(),get()) }
    viewModel { GashtzaniViewModel(get(), get(), get(), get()) }
    viewModel { GashtNoghteiViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { GashtTrackingViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { CameraViewModel( get(), get()) }
    viewModel { GalleryViewModel( get()) }
    viewModel { EmergencyViewModel(get(), get(), get(), get()) }
    viewModel { PreviewViewModel( get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ScoreViewModel( get(),) }
    viewModel { NotificationViewModel( get(),get()) }
    viewModel { ChangeEnviromentViewModel( get(),get()) }

    viewModel { ChangePasswordViewModel( get(),get()) }

    viewModel { HomeViewModel( get())}

}

val useCaseModule = module {
    // Each injection gets its own use case instance, with its dependency resolved by type at that
    // moment.
    factory { GetUserVoiceUseCase(get()) }
    factory { StopRecordingUseCase(get()) }
}

val systemServiceModule = module {
    // This reads the resolver from the Application binding, which Koin registers when
    // androidContext is given the Application itself.
    single { get<Application>().contentResolver }
    // The non-null cast throws at first resolution if the system returns no audio service, and the
    // single then keeps that AudioManager for as long as Koin runs.
    single { androidContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
}

val dataSourceModule = module {

    single { AppRepository(get() , get() , get() , get()) }

    single { OfficeMessageDataSource(get()) }
    // This is bound only as GashtzaniDataSource, so get<TourRepositoryImpl>() finds nothing. The
    // same holds for the interface-typed bindings of LocationRepository and ReportMediaRepository
    // below.
    single<GashtzaniDataSource> { TourRepositoryImpl(get(), get(), get()) }
    // This takes the client bound under HttpClientType.DEFAULT, so the first PatrolApiService
    // resolution also builds that client through the DEFAULT provider.
    single { PatrolApiService(get(named(HttpClientType.DEFAULT))) }
    single { NfcManager(androidContext()) }
    // This receives the APP_SETTING Preferences store, the same instance every other APP_SETTING
    // request gets.
    single { CameraRepository(get(named(DataStoreQualifier.APP_SETTING))) }
    single<LocationRepository> { LocationRepositoryImpl(androidContext()) }
    single<ReportMediaRepository> { ReportRepositoryImpl(get() , get(), get(), get() ) }
    // One recorder is shared by every VoiceSession that platformModule's factory creates, so
    // overlapping sessions act on the same recorder.
    single { UserVoiceRecorder(get(),get()) }
    single { VoiceRecordUtils() }
    single { VoicePlayer(androidContext()) }
    single { AudioFocusRequester(get()) }
}

val storageModule = module {
    // Each injection gets a fresh CameraFileDataSource.
    factory{ CameraFileDataSource(get()) }
    // The three DataStores differ only by qualifier, so a plain get<DataStore<*>>() has no single match.
    // Callers must name the DataStoreQualifier, as the SessionRepository, CameraRepository and
    // OnlineConfigRepository definitions do.
    single<DataStore<OnlineConfig>>(named(DataStoreQualifier.ONLINE_CONFIG)) { ConfigDataStoreImpl(get(), get()) }
    // The stored type is a nullable UserResponse, so null is a valid stored value; this is the
    // store SessionRepositoryImpl receives below.
    single<DataStore<UserResponse?>>(named(DataStoreQualifier.AUTHENTICATION)) { AuthDataStoreImpl(get(), get()) }
    single<DataStore<Preferences>>(named(DataStoreQualifier.APP_SETTING)) { AppSettingDataStoreImpl(get()) }
    single<SessionRepository> { SessionRepositoryImpl(get(named(DataStoreQualifier.AUTHENTICATION))) }
    // getDatabase runs once, on first resolution, and the single then holds that database for as
    // long as Koin runs.
    single<AppDatabase> { AppDatabase.getDatabase(get()) }
    single{ TourDataSource(get()) }
    single{ DatabaseProvider(get()) }
}


val utilsModule = module {
    single<SessionCleaner> { SessionCleanerImpl(get(), get()) }
    single { AppUtils(androidContext()) }

    single { ImageCompressor(androidContext()) }
    single<VideoCompressor> { VideoCompressor(get()) }
    single<FileStorage> { FileStorage(get()) }
    single<StringResources> { StringResources(get()) }
    single { PermissionUtils(androidContext()) }
    single { MediaPlayerManager(androidContext()) }
    single<WorkerScheduler> { WorkerScheduler(get()) }
    single { ServiceUtils(androidContext()) }
    single { NoghteZaniNotificationUtils(androidContext()) }
    // This is bound to the interface type only, so callers must request TrustedTimeManager, as
    // with SessionCleaner above.
    single<TrustedTimeManager> { TrustedTimeManagerImpl() }
}


val networkModule = module{

    single<TokenHolder> { TokenHolderImpl(get()) }

    // Each dispatcher is registered under a DispatcherQualifier name. An unqualified
    // get<CoroutineDispatcher>() matches none of these five.
    single<CoroutineDispatcher>(named(DispatcherQualifier.IO)) {
        Dispatchers.IO
    }
    single<CoroutineDispatcher>(named(DispatcherQualifier.MAIN)) {
        Dispatchers.Main
    }
    single<CoroutineDispatcher>(named(DispatcherQualifier.DEFAULT)) {
        Dispatchers.Default
    }
    single<CoroutineDispatcher>(named(DispatcherQualifier.UNCONFINED)) {
        Dispatchers.Unconfined
    }
    single<CoroutineDispatcher>(named(DispatcherQualifier.AUDIO_RECORD)) {
        // This is a view of the IO pool that runs at most one coroutine at a time, though not
        // always on the same thread. Because it is a single, every audio-record user shares that
        // one-at-a-time limit. Creating a new view per request would let work from different views
        // run in parallel.
        Dispatchers.IO.limitedParallelism(1)
    }
    // DEFAULT (kind 0) and UPLOAD (kind 1) send the token and refresh it; NO_HEADER sends neither.
    single<ClientProvider>(named(ClientVariant.DEFAULT)) {
        // Both authenticated providers take the same three type-resolved dependencies and differ
        // only in the final kind argument. Each therefore yields its own separately configured
        // client.
        AuthClientProvider(androidContext(), get(), get(), get(), 0)
    }


    single<ClientProvider>(named(ClientVariant.UPLOAD)) {
        AuthClientProvider(androidContext(), get(), get(), get(), 1)
    }


    single<ClientProvider>(named(ClientVariant.NO_HEADER)) {
        // ClientProvider is implemented here as a lambda. Every createClient call would build a
        // new OkHttp-backed client from httpClientSetup, but the HttpClient single below calls it
        // only once.
        ClientProvider { HttpClient(OkHttp, httpClientSetup) }
    }


    // Each HttpClient is built once, on first request, by the provider whose ClientVariant matches
    // its HttpClientType.
    single<HttpClient>(named(HttpClientType.DEFAULT)) {
        get<ClientProvider>(named(ClientVariant.DEFAULT)).createClient()
    }

    single<HttpClient>(named(HttpClientType.NO_HEADER)) {
        get<ClientProvider>(named(ClientVariant.NO_HEADER)).createClient()
    }
    // The UPLOAD client is built lazily, only when something such as RemoteApiService or
    // ReportApiService first requests it.
    single<HttpClient>(named(HttpClientType.UPLOAD)) {

        get<ClientProvider>(named(ClientVariant.UPLOAD)).createClient()
    }

}

val repositoryModule = module {
    single<TokenRefresher> {
        // The refresh goes through the NO_HEADER client, which neither sends nor refreshes a token.
        TokenRefresher(get(named(HttpClientType.NO_HEADER)), get())
    }
    // Both arguments are HttpClient, so the compiler cannot catch a swap. The first must be the
    // DEFAULT client and the second the UPLOAD client, in the same order ReportApiService receives
    // them below.
    single <RemoteApiService> {
        RemoteApiService(get(named(HttpClientType.DEFAULT)), get(named(HttpClientType.UPLOAD)))
    }
    single<ActiveMessageRepository> { ActiveMessageRepository(get(named(HttpClientType.DEFAULT))) }

    // This gets the DEFAULT client and the ONLINE_CONFIG DataStore by qualifier; plain get() calls
    // would find neither.
    single { OnlineConfigRepository(get(named(HttpClientType.DEFAULT)), get(named(DataStoreQualifier.ONLINE_CONFIG))) }

    // This wraps the same NO_HEADER instance TokenRefresher uses, because that client is a single.
    single <NoHeaderHttpClientWrapper>{ NoHeaderHttpClientWrapper(get(named(HttpClientType.NO_HEADER))) }

    single { AppSettingRepository(get()) }

    // Report calls go through the DEFAULT client and file uploads through the UPLOAD client.
    single <ReportApiService>{ ReportApiService(get(named(HttpClientType.DEFAULT)), get(named(HttpClientType.UPLOAD))) }

}

val workerModule = module {
    // Json.Default rejects unknown keys, unlike the Json built in contentNegotiationSetup.
    // Decoding {"a":1,"extra":2} into a class with only a therefore throws with this instance.
    single<Json> {  Json.Default }
    single { AppWorkerFactory(0) }
}

/**
 * For a sequence that allows only one pass, a second call on the same sequence throws
 * IllegalStateException.
 */
val sequenceIterator: (Sequence<Any?>) -> Iterator<Any?> = { it.iterator() }

/**
 * The argument is returned unchanged, including null.
 */
val identityMapper: (Any?) -> Any? = { it }

/**
 * Only null gives true; any non-null value, including 0 or false, gives false.
 */
val isNullValue: (Any?) -> Boolean = { it == null }

// Two-digit lowercase hex form of a byte
val byteToHex: (Byte) -> String = { "%02x".format(it) }

/**
 * Both timeouts are in seconds: 10 s and 15 s.
 */
val okHttpTimeoutSetup: OkHttpConfig.() -> Unit = {
    config {
        val unit = TimeUnit.SECONDS
        // This limits only the time to establish the connection.
        connectTimeout(10L, unit)
        // This limits the wait between bytes read, not the total request time. A response that
        // keeps trickling data can therefore take longer than 15 s overall.
        readTimeout(15L, unit)
    }
}

val contentNegotiationSetup: ContentNegotiationConfig.() -> Unit = {
    json(Json {
        prettyPrint = true
        ignoreUnknownKeys = true
    })
}

/**
 * ALL logs request and response headers and bodies, and Logger.ANDROID writes them to Logcat.
 */
val levelHandlerSetup: LoggingConfig.() -> Unit = {
    level = LogLevel.ALL
    logger = Logger.ANDROID
}

/**
 * With one retry, a request that fails with an exception accepted by the predicate is attempted at
 * most twice.
 */
val retryPredicateSetup: HttpRequestRetryConfig.() -> Unit = {
    maxRetries = 1
    retryOnExceptionIf(block = RetryPredicate(0))
}

/**
 * The NO_HEADER provider passes this block to HttpClient(OkHttp, ...). Changing it therefore
 * changes the client used by TokenRefresher and NoHeaderHttpClientWrapper. Plugins are installed
 * in this order: retry, content negotiation, then logging.
 */
val httpClientSetup: HttpClientConfig<OkHttpConfig>.() -> Unit = {
    engine {
        // Timeouts, and the guardio.server setting that sends every request to a local origin.
        config(ClientConfigBlock(4))
    }
    install(HttpRequestRetry, ClientConfigBlock(0))
    install(ContentNegotiation, ClientConfigBlock(1))
    install(Logging, ClientConfigBlock(2))
}
