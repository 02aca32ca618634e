/*
 * Runs a patrol-tracking screen: onEvent sends each UI event to a private handler that starts,
 * pauses, ends or cancels a patrol, starts or stops LocationService, and reads or writes patrol
 * drafts through patrolRepository. Screen data flows out through uiState, and one-off actions flow
 * out through sideEffect. Once a patrol is active, three coroutines run side by side. One collects
 * track drafts and sums their great-circle distance, one watches the draft and reacts when it
 * becomes done, and one ticks the elapsed duration every second. The patrol id is resolved once
 * under a mutex and cached, so all later handlers use the same id.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chart.AppUtils
import app.chart.ServiceUtils
import app.chart.StringResources
import app.storage.TrustedTimeManager
import entity.PatrolDraft
import app.service.background.WorkerScheduler
import app.tour.repository.GashtzaniDataSource
import app.ui.model.TrackDraftUi
import com.google.android.gms.maps.model.LatLng
import com.tornerix.guardio.R
import com.tornerix.guardio.service.LocationService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.permission.PermissionUtils
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * ioDispatcher runs repository calls and flow collection. mainDispatcher is where the formatted
 * distance is written back into state.
 */
class GashtTrackingViewModel(
    private val permissionUtils: PermissionUtils,
    private val resourceUtils: StringResources,
    private val workerUtils: WorkerScheduler,
    private val patrolRepository: GashtzaniDataSource,
    private val serviceUtils: ServiceUtils,
    private val appUtils: AppUtils,
    private val trustedTimeManager: TrustedTimeManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewModel() {

    /**
     * Writers use update, which applies each copy atomically; the UI sees only the read-only
     * uiState.
     */
    private val _uiState = MutableStateFlow(GashtTrackingUiState())
    val uiState: StateFlow<GashtTrackingUiState> = _uiState

    /**
     * There is no replay or buffer, so emit suspends until current collectors take the event, and
     * an event emitted while nothing collects is lost.
     */
    private val _sideEffect = MutableSharedFlow<GashtTrackingSideEffect>()
    val sideEffect = _sideEffect.asSharedFlow()


    /**
     * This stays null until the first getPatrolDraftId call, then keeps that id for the life of
     * the ViewModel.
     */
    private var patrolId: String? = null
    /**
     * This holds the completion listener so it can be cancelled before a new one starts.
     */
    private var completeJob: Job? = null
    /**
     * This serialises the lazy fill of patrolId, so concurrent callers do not each query the
     * repository and overwrite one another.
     */
    private val mutex = Mutex()


    /**
     * Resumes a stored draft if one exists. isStarted mirrors whether a draft was found, and with
     * no draft nothing else is started.
     */
    private fun loadInitData() {
        viewModelScope.launch {
            val draft = withContext(ioDispatcher) { patrolRepository.getDraftPatrol() }
            _uiState.update {
                it.copy(
                    patrolDraft = draft, isPause = false, isStarted = draft != null
                )
            }
            if (draft != null) {
                startLocationService()
                listenToCompletePatrolDraft()
                // Duration counts from the draft's stored start, so a resumed patrol shows the
                // total elapsed time, not the time since the screen reopened.
                updateTime(draft.start)
                observeLocations(draft.id)
            }

        }
    }

    private fun observeLocations(patrolId: String) {
        viewModelScope.launch(ioDispatcher) {
            patrolRepository.observeTrackDrafts(patrolId)
                .flowOn(ioDispatcher)
                .collectLatest { tracks ->
                    val points = tracks.map { LatLng(it.lat!!, it.long!!) }
                    var totalDistance = 0.0
                    // This sums consecutive pairs only. With 0 or 1 points the range is empty and
                    // the distance stays 0.0.
                    for (i in 0 until points.size - 1) {
                        totalDistance += distanceBetween(points[i], points[i + 1])
                    }
                    withContext(mainDispatcher) {
                        // totalDistance is in km. For example, 1.5 km takes the first branch and
                        // passes 1500.0 to distance_meters, 5.0 km uses the short km format, and
                        // 12.0 km uses the long one.
                        val distanceStr = when {
                            totalDistance < 2.0 -> appUtils.context.getString(
                                R.string.distance_meters,
                                totalDistance * 1000
                            )

                            totalDistance < 10.0 -> appUtils.context.getString(
                                R.string.distance_km_short,
                                totalDistance
                            )

                            else -> appUtils.context.getString(
                                R.string.distance_km_long,
                                totalDistance
                            )
                        }
                        // points holds the raw track drafts, not the LatLng list built for the
                        // sum.
                        _uiState.update { it.copy(points = tracks, distance = distanceStr) }
                    }
                }
        }
    }

    /**
     * Haversine distance on a sphere of radius 6371 km, returned in km. For two points 0.01° of
     * latitude apart on one meridian, dlat is about 0.00017453 rad, a is about 7.615e-9, c is
     * about 0.00017453, and the result is about 1.112 km.
     */
    private fun distanceBetween(p1: LatLng, p2: LatLng): Double {
        val r = 6371.0 // km
        val lat1 = p1.latitude * Math.PI / 180
        val lon1 = p1.longitude * Math.PI / 180
        val lat2 = p2.latitude * Math.PI / 180
        val lon2 = p2.longitude * Math.PI / 180
        val dlat = lat2 - lat1
        val dlon = lon2 - lon1
        // a is the squared half-chord and lies between 0 and 1, which keeps both square roots
        // real.
        val a = sin(dlat / 2).pow(2.0) +
                cos(lat1) * cos(lat2) * sin(dlon / 2).pow(2.0)
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return r * c
    }

    private fun cancelGashtZani() {
        viewModelScope.launch {
            serviceUtils.context.stopService(
                Intent(
                    serviceUtils.context,
                    LocationService::class.java
                )
            )
            // withContext waits for the cancel, so NavigateBack is emitted only after it finishes.
            // The service is stopped first, before the cancel.
            withContext(ioDispatcher) {
                val id = getPatrolDraftId()
                patrolRepository.cancelPatrol(id)
            }
            // Cancelling navigates back directly, unlike ending, which relies on the completion
            // listener.
            _sideEffect.emit(GashtTrackingSideEffect.NavigateBack)
        }

    }

    /**
     * Ending emits no side effect itself. The toast and NavigateBack come from
     * listenToCompletePatrolDraft once the observed draft reports isDone.
     */
    private fun endGashtZani() {
        viewModelScope.launch {
            serviceUtils.context.stopService(
                Intent(
                    serviceUtils.context,
                    LocationService::class.java
                )
            )
            withContext(ioDispatcher) {
                val id = getPatrolDraftId()
                patrolRepository.completePatrol(id)
            }
        }

    }

    private suspend fun getPatrolDraftId(): String {
        return mutex.withLock {
            if (patrolId == null) {
                val draft =
                    patrolRepository.getDraftPatrol()
                // When no draft exists, a random UUID is cached instead, and later calls return
                // that same value.
                patrolId = draft?.id ?: java.util.UUID.randomUUID().toString()
            }
            // The non-null assertion holds because patrolId was set above while holding the same
            // lock.
            return@withLock patrolId!!
        }

    }

    private fun listenToCompletePatrolDraft() {
        // A resumed patrol listens again; the earlier listener stops, so the end is handled once.
        completeJob?.cancel()
        completeJob = viewModelScope.launch {
            // The id is resolved before subscribing, so the listener watches the cached patrol.
            val patrolId = getPatrolDraftId()
            patrolRepository.observePatrolDraft(patrolId)
                .flowOn(ioDispatcher)
                .collect { draft ->
                    if (draft != null && draft.isDone) {
                        // The sync is enqueued before the UI is told to leave.
                        workerUtils.enqueueSyncPatrolDrafts()
                        _sideEffect.emit(GashtTrackingSideEffect.ShowToast(resourceUtils.loadString(R.string.gashtzani_save_successfully)))
                        _sideEffect.emit(GashtTrackingSideEffect.NavigateBack)
                    }
                }
        }

    }


    private fun onStartGashtZani() {
        viewModelScope.launch {
            // isStarted flips before the insert, so the UI switches at once.
            _uiState.update { it.copy(isStarted = true) }
            // the repository creates a new draft with a fresh id, its own start time and the riding status
            patrolRepository.insertPatrolDraft()
            startLocationService()
            listenToCompletePatrolDraft()
            // This is called only after insertPatrolDraft returns, so an uncached lookup can find
            // the new draft instead of falling back to a random id.
            val id = getPatrolDraftId()
            observeLocations(id)
            // The clock starts from a fresh now() reading, not from the start time the repository
            // stored.
            updateTime(trustedTimeManager.now())
        }

    }

    private fun pauseGashtZani() {
        viewModelScope.launch {
            // The old value decides the branch. true means the patrol was paused and is now
            // resumed, so the service and a fresh listener are started; false means it is being
            // paused, so the service is stopped.
            val isPause = _uiState.value.isPause
            _uiState.update { it.copy(isPause = !isPause) }
            if (isPause) {
                startLocationService()
                listenToCompletePatrolDraft()
            } else {
                serviceUtils.context.stopService(
                    Intent(
                        serviceUtils.context,
                        LocationService::class.java
                    )
                )
            }
        }
    }

    private fun startLocationService() {
        // Without both location permissions this does nothing and reports nothing.
        if (isLocationPermissionGranted()) {
            val intent = Intent(serviceUtils.context, LocationService::class.java)
            // From API 26 the service must be started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(serviceUtils.context, intent)
            } else {
                serviceUtils.context.startService(intent)
            }

        }
    }

    /**
     * The first tick comes after one second. The loop runs until viewModelScope is cancelled, and
     * each call starts its own loop. duration is in the same units as trustedTimeManager.now().
     */
    private fun updateTime(startTime: Long) {
        viewModelScope.launch {
            delay(1000)
            while (true) {
                _uiState.update { it.copy(duration = trustedTimeManager.now() - startTime) }
                delay(1000)
            }
        }
    }

    /**
     * The list depends on the API level. API 34 gives 5 entries (camera, audio and three media
     * reads), API 30 gives 3 (with READ_EXTERNAL_STORAGE), and API 28 gives 4 (adding
     * WRITE_EXTERNAL_STORAGE).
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

    fun isLocationPermissionGranted(): Boolean {
        // Both fine and coarse location must be granted.
        return permissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && permissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * This is the only public entry for actions; each event maps to one private handler.
     */
    fun onEvent(event: GashtTrackingEvent) {
        when (event) {

            is GashtTrackingEvent.LoadInitData -> loadInitData()
            is GashtTrackingEvent.CancelGashtZani -> cancelGashtZani()
            is GashtTrackingEvent.EndGashtZani -> endGashtZani()
            is GashtTrackingEvent.PauseGashtZani -> pauseGashtZani()
            is GashtTrackingEvent.StartGashtZani -> onStartGashtZani()

        }
    }

    sealed class GashtTrackingEvent {
        data object LoadInitData : GashtTrackingEvent()
        data object CancelGashtZani : GashtTrackingEvent()
        data object EndGashtZani : GashtTrackingEvent()
        data object PauseGashtZani : GashtTrackingEvent()
        data object StartGashtZani : GashtTrackingEvent()

    }

    sealed class GashtTrackingSideEffect {
        data object NavigateBack : GashtTrackingSideEffect()
        data object ScrollToEndOfList : GashtTrackingSideEffect()
        data class ShowToast(val message: String) : GashtTrackingSideEffect()

    }

    /**
     * The defaults describe a screen before any patrol is loaded or started.
     */
    data class GashtTrackingUiState(
        val patrolDraft: PatrolDraft? = null,
        val points: List<TrackDraftUi> = emptyList(),
        val distance: String? = null,
        val duration: Long = 0L,
        val isPause: Boolean = false,
        val isStarted: Boolean = false,
    )
}
