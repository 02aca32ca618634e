/*
 * Queues a typed text report tagged with the latest known location, then schedules a background
 * sync. Creation starts collecting location updates when permitted, keeping only the newest fix.
 * saveData reads that fix and the current text, queues on ioDispatcher, and on success schedules
 * sync and emits SaveSuccessful; updateInput stores the text the UI shows.
 */
package com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel

import android.Manifest
import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import location.LocationRepository
import app.database.migration.MediaType
import app.permission.PermissionUtils
import app.report.ReportMediaRepository
import app.service.background.WorkerScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextReportViewModel(
    private val reportMediaRepository: ReportMediaRepository,
    private val workerUtils: WorkerScheduler,
    private val permissionUtils: PermissionUtils,
    private val locationRepository: LocationRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    private val _state = MutableStateFlow(TextReportState())
    val state = _state.asStateFlow()

    /**
     * Default rendezvous channel: send suspends until a collector takes the event, and
     * receiveAsFlow hands each event to just one collector.
     */
    private val _sideEffect = Channel<TextReportSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()
    /**
     * Location is used only when both fine and coarse permissions are granted.
     */
    private fun isLocationPermissionGranted(): Boolean {
        return permissionUtils.isGranted(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) && permissionUtils.isGranted(
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Permission is checked once; when granted, collect suspends for as long as updates arrive,
     * overwriting userLocation each time.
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
     * Null until the first fix arrives, in which case the report is queued without coordinates.
     * Declared above init so it is initialized before collection starts.
     */
    private var userLocation: Location? = null

    init {
        viewModelScope.launch {
            observeUserLocation()
        }
    }

    fun saveData() {
        viewModelScope.launch {
            val result = withContext(ioDispatcher) {
                // Accuracy in metres is truncated, e.g. 12.8 becomes 12.
                reportMediaRepository.queueReport(
                    body = _state.value.textInput,
                    mediaType = MediaType.TEXT,
                    latitude = userLocation?.latitude,
                    longitude = userLocation?.longitude,
                    accuracy = userLocation?.accuracy?.toInt(),
                    null
                )
            }
            result.onSuccess {
                // Sync is enqueued before the effect, which waits for a collector; on failure
                // neither happens.
                workerUtils.enqueueSyncReportMedia()
                _sideEffect.send(TextReportSideEffect.SaveSuccessful)
            }
        }
    }

    fun updateInput(input: String) {
        viewModelScope.launch {
            _state.update {state ->
                state.copy(
                    textInput = input
                )
            }
        }
    }
}
