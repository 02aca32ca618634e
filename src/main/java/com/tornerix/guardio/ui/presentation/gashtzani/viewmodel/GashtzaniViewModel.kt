/*
 * Turns screen events into state changes and one-shot side effects for the Gashtzani screen. Each
 * event runs in its own coroutine. The Noghtei click navigates at once, and the tracking click
 * navigates only when the online config's canPostAudio flag is set. Sync fetches remote tours
 * while isGashtNoghteiLoading is raised, then either shows a toast or navigates to the Noghtei
 * route.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.viewmodel

import android.Manifest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.Route
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import onlineconfig.OnlineConfigRepository
import app.tour.repository.GashtzaniDataSource
import app.permission.PermissionUtils
import app.chart.StringResources

class GashtzaniViewModel(
    private val patrolRepository: GashtzaniDataSource,
    private val onlineConfigRepository: OnlineConfigRepository,
    private val permissionUtils: PermissionUtils,
    private val resourceUtils: StringResources,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewModel() {

    /**
     * Only isGashtNoghteiLoading is changed in this class; update applies each copy as an atomic
     * compare-and-set.
     */
    private val _uiState = MutableStateFlow(GashtzaniState())
    val uiState: StateFlow<GashtzaniState> = _uiState

    /**
     * With no replay or buffer, emit suspends until every current collector has the effect, and an
     * effect emitted while nothing collects is lost.
     */
    private val _sideEffect = MutableSharedFlow<GashtzaniSideEffect>()
    val sideEffect: SharedFlow<GashtzaniSideEffect> = _sideEffect.asSharedFlow()

    fun onEvent(event: GashtzaniEvent) {
        when (event) {
            GashtzaniEvent.NoghteiClicked -> {
                navigateToNextScreen(Route.GashtNoghteiRoute)
            }

            GashtzaniEvent.TrackingClicked -> {
                onGashtTrackingClicked()
            }

            GashtzaniEvent.SyncData -> {
                syncPointAndTask()
            }
        }
    }

    private fun navigateToNextScreen(route: Route) {
        viewModelScope.launch {
            _sideEffect.emit(GashtzaniSideEffect.Navigate(route))
        }
    }

    private fun onGashtTrackingClicked() {
        // The config read runs on ioDispatcher, and the toast or navigation is emitted afterwards
        // on viewModelScope's own dispatcher.
        viewModelScope.launch {
            val isPostAudio =
                withContext(ioDispatcher) { onlineConfigRepository.getOnlineConfig().canPostAudio }
            if (!isPostAudio) {
                _sideEffect.emit(GashtzaniSideEffect.ShowToast(resourceUtils.loadString(R.string.tour_default_choice_different_person)))
                return@launch
            }
            // This starts a further coroutine, so the current one ends without waiting for the
            // navigation emit.
            navigateToNextScreen(Route.GashtTrackingRoute)
        }
    }

    private fun syncPointAndTask() {
        // The whole sync, including both state updates and the emits, runs on ioDispatcher.
        viewModelScope.launch(ioDispatcher) {
            _uiState.update {
                it.copy(isGashtNoghteiLoading = true)
            }
            val remotePointsAndTasks =
                patrolRepository.fetchRemoteTours()
            // The flag is cleared before the result is judged, so both the toast path and the
            // navigation path see loading off.
            _uiState.update {
                it.copy(isGashtNoghteiLoading = false)
            }
            // When the remote fetch fails, fall back to the locally stored points.
            val isResultEmpty = if (remotePointsAndTasks.isSuccess) {
                // getOrThrow cannot throw after the isSuccess check. A successful but empty remote
                // list gives the toast without looking at local points.
                remotePointsAndTasks.getOrThrow().isEmpty()
            } else {
                isLocalPointsAndTasksEmpty()
            }
            // For example, if the fetch fails and getAllPoints returns no points, the toast is
            // shown; if the fetch fails but a local point exists, the screen navigates.
            if (isResultEmpty) {
                _sideEffect.emit(GashtzaniSideEffect.ShowToast(resourceUtils.loadString(R.string.tour_no_points_and_tasks)))
                return@launch
            }
            _sideEffect.emit(GashtzaniSideEffect.Navigate(Route.GashtNoghteiRoute))
        }
    }

    private suspend fun isLocalPointsAndTasksEmpty(): Boolean {
        return patrolRepository.getAllPoints().isEmpty()
    }

    /**
     * Both fine and coarse location must be granted; either missing gives false.
     */
    fun isLocationPermissionGranted(): Boolean {
        return permissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                permissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
