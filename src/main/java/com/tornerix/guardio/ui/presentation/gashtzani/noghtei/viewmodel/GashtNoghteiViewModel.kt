/*
 * Drives a point-by-point patrol screen. UI events and scanned NFC tags become repository work on
 * the IO dispatcher, and results go back to the UI as one-shot side effects. The draft and its
 * recorded points live in a StateFlow that outside collectors keep up to date. The NFC and QR scan
 * paths end the same way: an alert sound on failure, otherwise a scroll, a toast and the ongoing
 * patrol notification. The patrol draft id is resolved once under a mutex and cached, so point
 * observation, the notification and scans all use the same id.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.presentation.mainActivity.MainActivity
import entity.PatrolDraft
import location.LocationRepository
import app.ui.model.RecordedPointUi
import app.ui.model.TaskDraftUi
import nfc.NfcManager
import app.permission.PermissionUtils
import app.tour.repository.GashtzaniDataSource
import app.chart.MediaPlayerManager
import app.chart.NoghteZaniNotificationUtils
import app.chart.StringResources
import app.service.background.WorkerScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * The dispatchers default to IO and Main but can be passed in, so repository work runs on whatever
 * dispatcher the caller supplies.
 */
class GashtNoghteiViewModel(
    private val permissionUtils: PermissionUtils,
    private val resourceUtils: StringResources,
    internal val workerUtils: WorkerScheduler,
    private val noghteZaniNotificationUtils: NoghteZaniNotificationUtils,
    private val mediaPlayerManager: MediaPlayerManager,
    private val nfcManager: NfcManager,
    internal val patrolRepository: GashtzaniDataSource,
    private val locationRepository: LocationRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

) : ViewModel() {
    /**
     * Stays null until getPatrolDraftId first runs, and is only written while holding the mutex.
     */
    private var patrolId: String? = null
    /**
     * On API 33 and up the result is CAMERA, RECORD_AUDIO and three READ_MEDIA permissions. On API
     * 29 to 32 it is CAMERA, RECORD_AUDIO and READ_EXTERNAL_STORAGE. Below 29
     * WRITE_EXTERNAL_STORAGE is added, making four.
     */
    fun getRecordVideoPermissionList(): List<String> {
        val permissions = mutableListOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return permissions
    }

    /**
     * Inputs the screen passes to onEvent, where each case maps to exactly one private handler.
     */
    sealed class GashtZaniNoghteiEvent {
        data object LoadInitData : GashtZaniNoghteiEvent()
        data class QrScan(val value : String) : GashtZaniNoghteiEvent()
        data object CancelGashtZani : GashtZaniNoghteiEvent()
        data object EndGashtZani : GashtZaniNoghteiEvent()
        data class SubmitTask(val data: List<TaskDraftUi>) : GashtZaniNoghteiEvent()
        data class ItemClicked(val recordedPointUi: RecordedPointUi) : GashtZaniNoghteiEvent()

    }

    /**
     * Emitted on a SharedFlow with no replay, so an effect sent while nothing is collecting is
     * dropped rather than delivered later.
     */
    sealed class GashtZaniNoghteiSideEffect {
        data object NavigateBack : GashtZaniNoghteiSideEffect()
        data class ShowToast(val message: String) : GashtZaniNoghteiSideEffect()
        data object ScrollToEndOfList : GashtZaniNoghteiSideEffect()
        data class OpenTaskDialog(val data: List<TaskDraftUi>) : GashtZaniNoghteiSideEffect()
    }

    /**
     * patrolDraft stays null until loadInitData finishes its IO load.
     */
    data class GashtZaniNoghteiState(
        val patrolDraft: PatrolDraft? = null,
        val recordedPointUiList: List<RecordedPointUi> = emptyList(),
        val isLoading: Boolean = false,
    )
    /**
     * Holds the latest fix from observeUserLocation. It stays null without location permission or
     * before the first update arrives.
     */
    internal var userLocation: Location? = null
    /**
     * Internal rather than private, so module code that is handed this ViewModel can write the
     * state.
     */
    internal val _uiState = MutableStateFlow(GashtZaniNoghteiState())
    val uiState: StateFlow<GashtZaniNoghteiState> = _uiState

    private val _sideEffect = MutableSharedFlow<GashtZaniNoghteiSideEffect>()
    val sideEffect: SharedFlow<GashtZaniNoghteiSideEffect> = _sideEffect.asSharedFlow()

    /**
     * Serialises the lazy creation of patrolId so that callers running at the same time get one
     * id.
     */
    private val mutex = Mutex()

    /**
     * NFC collection starts at construction, so tags are handled even before LoadInitData arrives.
     */
    init {
        initNfcCollector()
    }

    fun onEvent(event: GashtZaniNoghteiEvent) {
        when (event) {
            is GashtZaniNoghteiEvent.LoadInitData -> loadInitData()
            is GashtZaniNoghteiEvent.QrScan -> onQrScan(event.value)
            is GashtZaniNoghteiEvent.CancelGashtZani -> cancelGashtZani()
            is GashtZaniNoghteiEvent.EndGashtZani -> endGashtZani()
            is GashtZaniNoghteiEvent.SubmitTask -> onSubmitTask(event.data)
            is GashtZaniNoghteiEvent.ItemClicked -> onItemClicked(event.recordedPointUi)

        }
    }

    /**
     * runCatching swallows any failure from the IO work, so navigation and notification cancelling
     * still happen.
     */
    private fun cancelGashtZani() {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                // With nothing recorded there is no draft to delete.
                runCatching { cancelGashtZaniPatrol() }
            }
            _sideEffect.emit(GashtZaniNoghteiSideEffect.NavigateBack)
            noghteZaniNotificationUtils.cancelNotification()
        }
    }

    /**
     * Without runCatching, an exception from endGashtZaniPatrol ends the coroutine before the
     * toast, navigation or notification cancel.
     */
    private fun endGashtZani() {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                endGashtZaniPatrol()
            }
            _sideEffect.emit(GashtZaniNoghteiSideEffect.ShowToast(resourceUtils.loadString(R.string.successSubmit)))
            _sideEffect.emit(GashtZaniNoghteiSideEffect.NavigateBack)
            noghteZaniNotificationUtils.cancelNotification()
        }
    }


    /**
     * Runs for the ViewModel's lifetime and hands every tag event to NfcScanCollector, which gets
     * a reference to this ViewModel.
     */
    private fun initNfcCollector() {
        viewModelScope.launch {
            nfcManager.tagEvents.collect(NfcScanCollector(this@GashtNoghteiViewModel))
        }
    }

    /**
     * Both fine and coarse location must be granted, and either one missing turns off location
     * tracking entirely.
     */
    private fun isLocationPermissionGranted(): Boolean {
        return permissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                permissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * The notification check starts in parallel with the draft load.
     */
    private fun loadInitData() {
        startNotificationIfNeed()
        viewModelScope.launch {
            val patrolDraft = withContext(ioDispatcher) {
                loadPatrolDraft()
            }

            _uiState.update {
                it.copy(
                    patrolDraft = patrolDraft
                )
            }
            // observePoints launches its own coroutine and returns at once. observeUserLocation
            // then suspends here collecting indefinitely, so it has to come last.
            observePoints(getPatrolDraftId())
            observeUserLocation()
        }
    }

    /**
     * The permission is checked only once; if it is denied, the method returns and userLocation
     * never updates.
     */
    private suspend fun observeUserLocation() {
        if (isLocationPermissionGranted()) {
            locationRepository.getLocationUpdates()
                .flowOn(ioDispatcher)
                .collect { location ->
                    userLocation = location
                }
        }
    }

    /**
     * The first call takes the stored draft's id, or a random UUID if there is none. Later calls
     * return the cached value, so a fresh UUID generated with no draft is the id every later
     * caller sees.
     */
    internal suspend fun getPatrolDraftId(): String {
        mutex.withLock {
            if (patrolId == null) {
                val draft = patrolRepository.getDraftPatrol()
                patrolId = draft?.id ?: UUID.randomUUID().toString()
            }
            // When patrolId was null it was assigned just above inside the same lock, so the
            // assertion holds.
            return patrolId!!
        }
    }

    /**
     * Collection lasts until viewModelScope is cancelled, and each emitted list goes to
     * PointsObserver.
     */
    private fun observePoints(patrolDraftId: String) {
        viewModelScope.launch {
            patrolRepository.getRecordedPointDraftListAsFlow(patrolDraftId)
                .flowOn(ioDispatcher).collect(PointsObserver(this@GashtNoghteiViewModel))

        }
    }

    /**
     * Loads the tapped point's task drafts off the main thread, then asks the UI to open the
     * dialog with them.
     */
    private fun onItemClicked(recordedPointUi: RecordedPointUi) {
        viewModelScope.launch {
            val data = withContext(ioDispatcher) {
                loadTaskDrafts(recordedPointUi)
            }
            _sideEffect.emit(GashtZaniNoghteiSideEffect.OpenTaskDialog(data))
        }
    }

    /**
     * getOrThrow inside runCatching turns both a failed Result and a thrown exception into one
     * failure. A failure logs the trace and plays the alert.
     */
    internal fun onNfcTagScan(nfcTag: String) {
        viewModelScope.launch {
            val scanResult = withContext(ioDispatcher) {
                runCatching {
                    scanNfcTag(nfcTag).getOrThrow()
                }
            }
            if (scanResult.isFailure) {
                scanResult.exceptionOrNull()?.printStackTrace()
                mediaPlayerManager.playSoundAlert(R.raw.alert_crystal)
                return@launch
            }
            _sideEffect.emit(GashtZaniNoghteiSideEffect.ScrollToEndOfList)
            _sideEffect.emit(GashtZaniNoghteiSideEffect.ShowToast(resourceUtils.loadString(R.string.noghtezani_notification_message)))
            startNotificationIfNeed()
        }
    }

    /**
     * Follows the same flow as the NFC path, but a failure plays the alert without printing the
     * trace.
     */
    private fun onQrScan(qrCode: String) {
        viewModelScope.launch {
            val scanResult = withContext(ioDispatcher) {
                runCatching {
                    scanQrCode(qrCode).getOrThrow()
                }
            }
            if (scanResult.isFailure) {
                mediaPlayerManager.playSoundAlert(R.raw.alert_crystal)
                return@launch
            }
            _sideEffect.emit(GashtZaniNoghteiSideEffect.ScrollToEndOfList)
            _sideEffect.emit(GashtZaniNoghteiSideEffect.ShowToast(resourceUtils.loadString(R.string.noghtezani_notification_message)))
            startNotificationIfNeed()
        }
    }

    /**
     * Fire-and-forget: no side effect is emitted, so the UI gets no confirmation from this path.
     */
    private fun onSubmitTask(list: List<TaskDraftUi>) {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                submitTaskDrafts(
                    list
                )
            }
        }
    }

    /**
     * No notification is shown until the current patrol has at least one record. That record's
     * time becomes the chronometer base, so the timer shows time elapsed since the first record.
     */
    private fun startNotificationIfNeed() {
        viewModelScope.launch(ioDispatcher) {
            val firstDraftDate = patrolRepository
                .getFirstRecordDraftForCurrentPatrolSync(getPatrolDraftId())
            if (firstDraftDate == null) return@launch
            val context = noghteZaniNotificationUtils.context
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return@launch
            }

            // Channels exist only from Android O. Re-creating an existing channel with the same
            // values has no effect, so repeated calls are harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    "NoghteZaniNotificationChannel",
                    "NoghteZaniNotificationChannel",
                    NotificationManager.IMPORTANCE_HIGH
                )
                val notificationManager =
                    context.getSystemService(NotificationManager::class.java)
                notificationManager?.createNotificationChannel(channel)
            }
            val title = context.getString(R.string.noghtezani_notification_title)
            val message = context.getString(R.string.noghtezani_notification_message)
            val builder =
                NotificationCompat.Builder(context, "NoghteZaniNotificationChannel")
            // Carries a fixed action for MainActivity to act on. SINGLE_TOP reuses an existing top
            // instance instead of stacking another.
            val intent = Intent(context, MainActivity::class.java).apply {
                action = "com.tornerix.guardio.NAVIGATE_TO_GASHT_NOGHTEI"
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // With request code 0 and FLAG_UPDATE_CURRENT, each call updates the same pending
            // intent. FLAG_IMMUTABLE is required on API 31 and up.
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.apply {
                setContentIntent(pendingIntent)
                setSmallIcon(R.drawable.ic_logo_notification)
                setContentTitle(title)
                setContentText(message)
                // Ongoing with no auto-cancel, so the user cannot swipe it away; the cancel and
                // end paths call cancelNotification.
                setOngoing(true)
                setWhen(firstDraftDate)
                // Scans repeat this notify, and this keeps those updates silent after the first
                // alert.
                setOnlyAlertOnce(true)
                setUsesChronometer(true)
                priority = NotificationCompat.PRIORITY_MAX
                setAutoCancel(false)
            }
            val notification = builder.build()
            val compatNotification = NotificationManagerCompat.from(context)
            // The fixed id 1 makes every call replace the same notification rather than add
            // another.
            compatNotification.notify(1, notification)
        }

    }

}
