/*
 * Drives an emergency dialog that counts down and then files an emergency report carrying the
 * user's last known position. On creation it starts collecting location updates into a field and
 * starts a countdown that rewrites the dialog title once a second. When the countdown ends, or a
 * CreateEmergency event arrives, the countdown is stopped and a request is sent on the IO
 * dispatcher. The state flow carries the title and loading flag, while toasts and the success
 * signal go out as one-shot side effects.
 */
package com.tornerix.guardio.ui.presentation.home.dialog

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tornerix.guardio.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationRepository
import patrol.model.CreateEmergencyRequest
import app.net.ext.roundCoordinate
import app.tour.repository.GashtzaniDataSource
import app.permission.PermissionUtils
import app.chart.StringResources
import java.util.Locale

class EmergencyViewModel(
    private val locationRepository: LocationRepository,
    private val patrolRepository: GashtzaniDataSource,
    private val permissionUtils: PermissionUtils,
    private val resourceUtils: StringResources,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    private val _state = MutableStateFlow(EmergencyState())
    val state = _state.asStateFlow()

    /**
     * A default Channel has no buffer, so each send suspends until the UI collects it, and each
     * effect reaches one collector once.
     */
    private val _sideEffect = Channel<EmergencySideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    private var countdownJob: Job? = null
    /**
     * Written by the location collector and read when the request is built; while it is still
     * null, both coordinates are sent as null.
     */
    private var userLocation: Location? = null

    init {
        viewModelScope.launch {
            observeUserLocation()
        }
        startCountdown()
    }

    private fun cancelTimer() {
        countdownJob?.cancel()
    }

    private suspend fun observeUserLocation() {
        // Unless both permissions are granted, no updates are collected and the request carries no
        // coordinates.
        if (permissionUtils.isGranted(ACCESS_FINE_LOCATION) &&
            permissionUtils.isGranted(ACCESS_COARSE_LOCATION)
        ) {
            locationRepository.getLocationUpdates()
                .flowOn(ioDispatcher)
                .collect { location ->
                    userLocation = location
                }
        }
    }

    private fun requestToCreateEmergency() {
        // Stops the countdown so a manual create cannot be followed by a second automatic one.
        // When this runs from the countdown's own coroutine, the request still goes out because it
        // is launched as a separate coroutine on viewModelScope.
        cancelTimer()
        _state.update {
            it.copy(isLoading = true)
        }
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                val request = CreateEmergencyRequest(
                    userLocation?.latitude?.roundCoordinate(),
                    userLocation?.longitude?.roundCoordinate()
                )
                patrolRepository.createEmergency(request)
            }
            // On failure the toast is sent before loading clears; on success loading clears before
            // the toast and SuccessCreate.
            if (result.isFailure) {
                _sideEffect.send(
                    EmergencySideEffect.ShowToast(
                        resourceUtils.loadString(R.string.alert_emergency_create_error_text)
                    )
                )
                _state.update {
                    it.copy(isLoading = false)
                }
            } else {
                _state.update {
                    it.copy(isLoading = false)
                }
                _sideEffect.send(
                    EmergencySideEffect.ShowToast(
                        resourceUtils.loadString(R.string.alert_emergency_create_success_text)
                    )
                )
                _sideEffect.send(EmergencySideEffect.SuccessCreate)
            }
        }
    }

    private fun startCountdown() {
        cancelTimer()
        countdownJob = viewModelScope.launch {
            (10 - 2 downTo 0).forEach {
                // The title resource serves as a format string for the remaining seconds, and
                // Locale.ENGLISH keeps the digits Latin on any device locale.
                val timer = String.format(
                    Locale.ENGLISH,
                    resourceUtils.loadString(R.string.dialog_emergency_title_text),
                    it
                )
                _state.update {
                    it.copy(timer = timer)
                }
                delay(1000L)
            }
            requestToCreateEmergency()
        }
    }

    /**
     * CancelEmergency stops only the countdown and does not cancel a request already in flight.
     */
    fun handleEvent(event: EmergencyEvent) = when (event) {
        is EmergencyEvent.CreateEmergency -> requestToCreateEmergency()
        is EmergencyEvent.CancelEmergency -> cancelTimer()
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the ViewModel also cancels viewModelScope, which ends the location collection.
        cancelTimer()
    }

    sealed class EmergencyEvent {
        data object CreateEmergency : EmergencyEvent()
        data object CancelEmergency : EmergencyEvent()
    }

    sealed class EmergencySideEffect {
        data object SuccessCreate : EmergencySideEffect()
        data class ShowToast(val message: String) : EmergencySideEffect()
    }

    /**
     * The timer text stays empty until the first countdown tick.
     */
    data class EmergencyState(
        val timer: String = "",
        val isLoading: Boolean = false
    )
}
