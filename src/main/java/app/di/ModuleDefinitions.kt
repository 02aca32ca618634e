/*
 * Builds one dependency object per call, choosing what to construct from the integer definitionId
 * fixed when the instance is created. Each ModuleDefinitions instance stands for a single binding.
 * invoke fetches that binding's collaborators from the ScopeDefinition with get, in the order
 * written, then passes them to one constructor and returns the result as Any. Several branches
 * request types that other branches construct, such as AuthRepository, NoHeaderHttpClientWrapper,
 * ReportApiService, UserVoiceRecorder and the two report sources. Ids 16 through 28, plus the
 * fallback branch, build view models from the repositories and helpers fetched here.
 */
package app.di

import function.Function2
import parameters.ParametersHolder
import scope.ScopeDefinition

/**
 * definitionId is the only state and is read on every invoke, so a given instance always builds
 * the same kind of object. A separate instance is needed for each kind.
 */
class ModuleDefinitions(val definitionId: Int) : Function2<ScopeDefinition, ParametersHolder, Any> {
  /**
   * Returns Any, so the caller relies on the id to know the real type; for example, id 13 yields a
   * DeviceRepository and id 28 a HomeViewModel. Values 0 through 28 are matched exactly, and every
   * other value, such as 29 or -1, falls to the else branch.
   */
  override fun invoke(p1: ScopeDefinition, p2: ParametersHolder): Any = when(definitionId) {
    0->{
      // The qualifier from DispatcherFactory.named with HttpClientType.DEFAULT selects which
      // HttpClient binding is returned. Branches 1 and 2 use NO_HEADER and UPLOAD the same way, so
      // the three client types are fetched as separate entries.
      val http = p1.get<network.HttpClient>(app.net.ext.DispatcherFactory.named(clientconfig.HttpClientType.DEFAULT), null, network.HttpClient::class)
      // The AuthRepository type built here is the one id 12 requests for TourRepositoryImpl.
      auth.AuthRepository(http)

    }
    1->{
      val http = p1.get<network.HttpClient>(app.net.ext.DispatcherFactory.named(clientconfig.HttpClientType.NO_HEADER), null, network.HttpClient::class)
      // The wrapper type built here is the one id 9 requests without a qualifier, so
      // CameraRepository reaches the NO_HEADER client through this wrapper type rather than
      // through a named HttpClient.
      wrapper.NoHeaderHttpClientWrapper(http)

    }
    2->{
      val http = p1.get<network.HttpClient>(app.net.ext.DispatcherFactory.named(clientconfig.HttpClientType.DEFAULT), null, network.HttpClient::class)
// Two clients go to ReportApiService: the DEFAULT one first, then the UPLOAD one, matching their
// resolution order here.
val upload = p1.get<network.HttpClient>(app.net.ext.DispatcherFactory.named(clientconfig.HttpClientType.UPLOAD), null, network.HttpClient::class)
// ReportApiService is the type id 14 fetches and hands to ReportRepositoryImpl.
report.ReportApiService(http, upload)


    }
    3->{
      // By type, AudioSession receives ReportLocalSource, ReportRemoteSource, UserVoiceRecorder,
      // ErrorReporter and the dispatcher holder, in that order. The first two are the types ids 6
      // and 7 build, and the third is the type id 15 builds.
      val remote = p1.get<audio.ReportLocalSource>(null, null, audio.ReportLocalSource::class)
val recorder = p1.get<audio.ReportRemoteSource>(null, null, audio.ReportRemoteSource::class)
val reoprt = p1.get<app.voice.UserVoiceRecorder>(null, null, app.voice.UserVoiceRecorder::class)
val logger = p1.get<errors.ErrorReporter>(null, null, errors.ErrorReporter::class)
// This is the only branch that passes a qualifier for something other than an HttpClient:
// DispatcherQualifier.DEFAULT picks which dispatcher holder is returned.
val dispatcher = p1.get<dispatch.CoroutineDispatcherHolder>(app.net.ext.DispatcherFactory.named(qualifier.DispatcherQualifier.DEFAULT), null, dispatch.CoroutineDispatcherHolder::class)
audio.AudioSession(remote, recorder, reoprt, logger, dispatcher)


    }
    4->{
      val reoprt = p1.get<app.voice.UserVoiceRecorder>(null, null, app.voice.UserVoiceRecorder::class)
// ReportDataSource depends only on UserVoiceRecorder.
audio.ReportDataSource(reoprt)


    }
    5->{
      val reoprt = p1.get<app.voice.UserVoiceRecorder>(null, null, app.voice.UserVoiceRecorder::class)
audio.CameraResultHelper(0)


    }
    6->{
      // Ids 6 and 7 take no dependencies and build the report sources with no-argument
      // constructors.
      audio.ReportLocalSource()

    }
    7->{
      audio.ReportRemoteSource()

    }
    8->{
      // The network API is passed first and the local store second, matching the PatrolRepository
      // constructor order.
      val api = p1.get<patrolapi.PatrolApi>(null, null, patrolapi.PatrolApi::class)
val store = p1.get<patrolstore.PatrolLocalStore>(null, null, patrolstore.PatrolLocalStore::class)
patrol.PatrolRepository(api, store)


    }
    9->{
      val api = p1.get<cameraapi.CameraApi>(null, null, cameraapi.CameraApi::class)
val noHeaderClient = p1.get<wrapper.NoHeaderHttpClientWrapper>(null, null, wrapper.NoHeaderHttpClientWrapper::class)
camera.CameraRepository(api, noHeaderClient)


    }
    10->{
      // SyncRepository receives the session repository, remote API, token holder and image
      // compressor in the order they are fetched.
      val configRepository = p1.get<config.SessionRepository>(null, null, config.SessionRepository::class)
val api = p1.get<api.remote.RemoteApiService>(null, null, api.remote.RemoteApiService::class)
val tokenHolder = p1.get<app.auth.TokenHolder>(null, null, app.auth.TokenHolder::class)
val imageCompressor = p1.get<app.chart.ImageCompressor>(null, null, app.chart.ImageCompressor::class)
appdata.SyncRepository(configRepository, api, tokenHolder, imageCompressor)


    }
    11->{
      val activeMessageRepository = p1.get<app.office.ActiveMessageRepository>(null, null, app.office.ActiveMessageRepository::class)
val notificationStore = p1.get<notificationstore.NotificationStore>(null, null, notificationstore.NotificationStore::class)
// NotificationRepository takes the store first, even though ActiveMessageRepository is fetched
// first, so fetch order and argument order differ here.
notification.NotificationRepository(notificationStore, activeMessageRepository)


    }
    12->{
      val authRepository = p1.get<auth.AuthRepository>(null, null, auth.AuthRepository::class)
val patrolDraftDao = p1.get<app.patrol.repository.PatrolDraftDao>(null, null, app.patrol.repository.PatrolDraftDao::class)
val mediaStorage = p1.get<media.TrustedTimeManager>(null, null, media.TrustedTimeManager::class)
// TourRepositoryImpl takes the draft DAO first and AuthRepository second, the reverse of their
// fetch order. The third argument is the TrustedTimeManager held in mediaStorage.
app.tour.repository.TourRepositoryImpl(patrolDraftDao, authRepository, mediaStorage)


    }
    13->{
      val api = p1.get<deviceapi.DeviceApi>(null, null, deviceapi.DeviceApi::class)
device.DeviceRepository(api)


    }
    14->{
      val patrolDraftDao = p1.get<database.DatabaseProvider>(null, null, database.DatabaseProvider::class)
val authRepository = p1.get<report.ReportApiService>(null, null, report.ReportApiService::class)
val mediaStorage = p1.get<media.TrustedTimeManager>(null, null, media.TrustedTimeManager::class)
val fileStorage = p1.get<app.chart.FileStorage>(null, null, app.chart.FileStorage::class)
// By type, the arguments are DatabaseProvider, ReportApiService, TrustedTimeManager and FileStorage; the
// local names do not match these types.
app.report.ReportRepositoryImpl(patrolDraftDao, authRepository, mediaStorage, fileStorage)


    }
    15->{
      val userVoice = p1.get<capture.AudioCaptureSource>(null, null, capture.AudioCaptureSource::class)
val userVoiceRecorderImpl = p1.get<connectivity.ConnectivityChecker>(null, null, connectivity.ConnectivityChecker::class)
// UserVoiceRecorder gets an AudioCaptureSource and a ConnectivityChecker. It is the type that ids
// 3, 4 and 5 request.
app.voice.UserVoiceRecorder(userVoice, userVoiceRecorderImpl)


    }
    16->{
      val audioRoute = p1.get<app.tour.repository.GashtzaniDataSource>(null, null, app.tour.repository.GashtzaniDataSource::class)
val res = p1.get<app.chart.StringResources>(null, null, app.chart.StringResources::class)
val appUtils = p1.get<app.chart.AppUtils>(null, null, app.chart.AppUtils::class)
val appRepository = p1.get<appdata.AppRepository>(null, null, appdata.AppRepository::class)
val mediaStorage = p1.get<media.TrustedTimeManager>(null, null, media.TrustedTimeManager::class)
// ReportedPatrolViewModel takes AppRepository first, then the data source, TrustedTimeManager,
// strings and AppUtils, so its argument order differs from the fetch order.
com.tornerix.guardio.ui.presentation.reportlist.viewmodel.ReportedPatrolViewModel(appRepository, audioRoute, mediaStorage, res, appUtils)


    }
    17->{
      val appUtils = p1.get<permissions.PermissionUtils>(null, null, permissions.PermissionUtils::class)
val audioRoute = p1.get<app.tour.repository.GashtzaniDataSource>(null, null, app.tour.repository.GashtzaniDataSource::class)
val umil = p1.get<app.chart.MediaPlayerManager>(null, null, app.chart.MediaPlayerManager::class)
val pass = p1.get<app.chart.NoghteZaniNotificationUtils>(null, null, app.chart.NoghteZaniNotificationUtils::class)
val schedule = p1.get<app.service.background.WorkerScheduler>(null, null, app.service.background.WorkerScheduler::class)
val locationRepository = p1.get<device.LocationRepository>(null, null, device.LocationRepository::class)
val res = p1.get<app.chart.StringResources>(null, null, app.chart.StringResources::class)
val context = p1.get<contextwrap.NfcManager>(null, null, contextwrap.NfcManager::class)
// Eight dependencies, passed as permissions, strings, scheduler, notification utils, media player,
// NFC manager, data source, location; the constructor position decides which is which.
com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel(appUtils, res, schedule, pass, umil, context, audioRoute, locationRepository)


    }
    18->{
      val appUtils = p1.get<permissions.PermissionUtils>(null, null, permissions.PermissionUtils::class)
val audioRoute = p1.get<app.tour.repository.GashtzaniDataSource>(null, null, app.tour.repository.GashtzaniDataSource::class)
val schedule = p1.get<app.service.background.WorkerScheduler>(null, null, app.service.background.WorkerScheduler::class)
val env = p1.get<app.chart.ServiceUtils>(null, null, app.chart.ServiceUtils::class)
val res = p1.get<app.chart.StringResources>(null, null, app.chart.StringResources::class)
val appUtil = p1.get<app.chart.AppUtils>(null, null, app.chart.AppUtils::class)
val storage = p1.get<media.TrustedTimeManager>(null, null, media.TrustedTimeManager::class)
// The seven arguments are PermissionUtils, strings, scheduler, data source, ServiceUtils, AppUtils
// and TrustedTimeManager. appUtils holds PermissionUtils and appUtil holds AppUtils, so the two
// similar names refer to different types.
com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingViewModel(appUtils, res, schedule, audioRoute, env, appUtil, storage)


    }
    19->{
      val repository = p1.get<video.CameraFileDataSource>(null, null, video.CameraFileDataSource::class)
val videoRepository = p1.get<camera.VideoRepository>(null, null, camera.VideoRepository::class)
// CameraViewModel and GalleryViewModel both depend on CameraFileDataSource. Only the camera view
// model also receives VideoRepository, which id 27 uses as well.
com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.CameraViewModel(repository, videoRepository)


    }
    20->{
      val recorder = p1.get<video.CameraFileDataSource>(null, null, video.CameraFileDataSource::class)
com.tornerix.guardio.ui.presentation.recordreport.videoreport.gallery.GalleryViewModel(recorder)


    }
    21->{
      val report = p1.get<device.LocationRepository>(null, null, device.LocationRepository::class)
val audioRoute = p1.get<app.tour.repository.GashtzaniDataSource>(null, null, app.tour.repository.GashtzaniDataSource::class)
val permission = p1.get<permissions.PermissionUtils>(null, null, permissions.PermissionUtils::class)
val string = p1.get<app.chart.StringResources>(null, null, app.chart.StringResources::class)
// EmergencyViewModel takes location, data source, permissions and strings in the same order they
// are fetched.
com.tornerix.guardio.ui.presentation.home.dialog.EmergencyViewModel(report, audioRoute, permission, string)


    }
    22->{
      // SavedStateHandle is fetched from the scope with get, the same way as every other
      // dependency in this branch.
      val handle = p1.get<state.SavedStateHandle>(null, null, state.SavedStateHandle::class)
val audioRoute = p1.get<app.service.background.WorkerScheduler>(null, null, app.service.background.WorkerScheduler::class)
val report = p1.get<device.LocationRepository>(null, null, device.LocationRepository::class)
val permission = p1.get<permissions.PermissionUtils>(null, null, permissions.PermissionUtils::class)
val audio = p1.get<app.report.ReportMediaRepository>(null, null, app.report.ReportMediaRepository::class)
val appUtils = p1.get<app.chart.FileStorage>(null, null, app.chart.FileStorage::class)
val mapper = p1.get<mapping.VideoCompressor>(null, null, mapping.VideoCompressor::class)
val string = p1.get<app.chart.StringResources>(null, null, app.chart.StringResources::class)
val audioFile = p1.get<patrol.AudioFileManager>(null, null, patrol.AudioFileManager::class)
// The nine arguments go in constructor order: handle, ReportMediaRepository, LocationRepository,
// AudioFileManager, strings, permissions, FileStorage, WorkerScheduler, mapper. The local names do
// not match their types.
com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview.PreviewViewModel(handle, audio, report, audioFile, string, permission, appUtils, audioRoute, mapper)


    }
    23->{
      val appRepository = p1.get<appdata.AppRepository>(null, null, appdata.AppRepository::class)
// Ids 23, 25, 26 and 28 build view models from AppRepository, with StringResources added for 25
// and 26. Id 24 adds TrustedTimeManager instead.
com.tornerix.guardio.ui.presentation.score.ScoreViewModel(appRepository)


    }
    24->{
      val appRepository = p1.get<appdata.AppRepository>(null, null, appdata.AppRepository::class)
val mediaStorage = p1.get<media.TrustedTimeManager>(null, null, media.TrustedTimeManager::class)
com.tornerix.guardio.ui.presentation.notification.NotificationViewModel(appRepository, mediaStorage)


    }
    25->{
      val appRepository = p1.get<appdata.AppRepository>(null, null, appdata.AppRepository::class)
val res = p1.get<app.chart.StringResources>(null, null, app.chart.StringResources::class)
com.tornerix.guardio.ui.presentation.enviroment.ChangeEnviromentViewModel(appRepository, res)


    }
    26->{
      val appRepository = p1.get<appdata.AppRepository>(null, null, appdata.AppRepository::class)
val res = p1.get<app.chart.StringResources>(null, null, app.chart.StringResources::class)
com.tornerix.guardio.ui.presentation.password.ChangePasswordViewModel(appRepository, res)


    }
    27->{
      val videoRepository = p1.get<camera.VideoRepository>(null, null, camera.VideoRepository::class)
com.tornerix.guardio.ui.presentation.barcodescanner.viewmodel.BarcodeScannerViewModel(videoRepository)


    }
    28->{
      val appRepository = p1.get<appdata.AppRepository>(null, null, appdata.AppRepository::class)
com.tornerix.guardio.ui.presentation.home.HomeViewModel(appRepository)


    }
    else->{
      // Reached for any id outside 0 through 28. It fetches five dependencies and builds
      // ReportedListViewModel, so an id such as 40 also returns this view model.
      val preview = p1.get<app.report.ReportMediaRepository>(null, null, app.report.ReportMediaRepository::class)
val permissionUtils = p1.get<permissions.PermissionUtils>(null, null, permissions.PermissionUtils::class)
val rerport = p1.get<appdata.AppRepository>(null, null, appdata.AppRepository::class)
val mediaStorage = p1.get<media.TrustedTimeManager>(null, null, media.TrustedTimeManager::class)
val stringResources = p1.get<app.chart.StringResources>(null, null, app.chart.StringResources::class)
// AppRepository comes first, ahead of ReportMediaRepository, even though it was resolved third.
com.tornerix.guardio.ui.presentation.recordreport.list.viewmodel.ReportedListViewModel(rerport, preview, permissionUtils, stringResources, mediaStorage)


    }
  }
}
