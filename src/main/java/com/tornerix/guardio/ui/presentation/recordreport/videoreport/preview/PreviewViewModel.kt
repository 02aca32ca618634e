/*
 * Backs the preview screen for a captured photo or video report. The file path comes from the
 * navigation route, and the UI reads `state` (file, video flag, text input, saving flag) plus
 * one-off `sideEffect` events such as toasts. A separate coroutine keeps the latest location fix
 * in `userLocation`. `saveData` first checks the online config for permission to post this media
 * type, then runs `saveMediaFile` on the IO dispatcher to compress, size-check and queue the
 * report, and schedules the upload worker only if that succeeds.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview

import android.Manifest
import android.location.Location
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.database.migration.MediaType
import app.net.ext.isVideo
import app.report.ReportMediaRepository
import app.service.background.WorkerScheduler
import app.chart.FileStorage
import app.chart.StringResources
import location.LocationRepository
import onlineconfig.OnlineConfigRepository
import app.permission.PermissionUtils
import app.video.VideoCompressor
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.navgraph.Route
import io.appmetrica.analytics.AppMetrica
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreviewViewModel(
    savedStateHandle: SavedStateHandle,
    private val reportMediaRepository: ReportMediaRepository,
    private val locationRepository: LocationRepository,
    private val onlineConfigRepository: OnlineConfigRepository,
    private val resourceUtils: StringResources,
    private val permissionUtils: PermissionUtils,
    private val fileUtils: FileStorage,
    private val workerUtils: WorkerScheduler,
    private val videoCompress: VideoCompressor,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ViewModel() {

    private val _state = MutableStateFlow(PreviewUiState())
    val state = _state.asStateFlow()
    /**
     * Has no replay, so an event emitted while nothing is collecting is dropped rather than
     * delivered later.
     */
    private val _sideEffect = MutableSharedFlow<PreviewUiSideEffect>()
    val sideEffect = _sideEffect.asSharedFlow()

    private val route: Route.PreviewRoute = savedStateHandle.toRoute()
    /**
     * Set by the first init coroutine; `canPostMedia` and `saveMediaFile` dereference it with
     * `!!`, so they depend on that assignment having run.
     */
    private var file: File? = null
    /**
     * Stays null until the first fix arrives, in which case latitude, longitude and accuracy are
     * all queued as null.
     */
    private var userLocation: Location? = null

    init {
        viewModelScope.launch {
            // The route carries the path URI-encoded, so it must be decoded before it becomes a
            // filesystem path.
            file = File(Uri.decode(route.path))
            _state.update {
                val file = file // inner lambda cause lose at smartCast
                it.copy(
                    file = file,
                    isVideo = file != null && file.isVideo()
                )
            }
        }
        // Collecting location updates suspends for as long as the flow runs, so it gets its own
        // coroutine and cannot hold up the file setup.
        viewModelScope.launch {
            observeUserLocation()
        }
    }
    private suspend fun canPostMedia(): Boolean {
        val isVideo = file!!.isVideo()
        val patrolInfo = onlineConfigRepository.checkPostAllowed()
        return if (isVideo) patrolInfo.videoAllowed else patrolInfo.imageAllowed
    }

    private suspend fun observeUserLocation() {
        // Both fine and coarse permissions are required; if either is missing, nothing is
        // collected and the location stays null.
        val hasLocationPermission = permissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
            permissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

        if (hasLocationPermission) {
            locationRepository.getLocationUpdates()
                .flowOn(ioDispatcher)
                .collect() {
                    userLocation = it
                }
        }
    }

    private suspend fun saveMediaFile(): Result<Unit> {
        val file = file!!
        val fileData = if (file.isVideo()) {
            // A null path from the compressor ends the save as a failure, without a toast.
            val compressFilePath = videoCompress.compressVideo(file)
            if (compressFilePath == null) {
                return Result.failure(Exception("videoCompressFilePath is null"))
            }
            val compressFile = File(compressFilePath)
            // The compressed copy, not the original, is both uploaded and saved to the gallery.
            val fileData = fileUtils.readBytes(compressFile)
            fileUtils.saveToGallery(compressFile)
            fileData
        } else {
            fileUtils.readBytes(file)
        }
        println("file size: ${fileData.size / (1024.0 * 1024)}")
        // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. For example, 12 MiB of data logs 12.0
        // above, shows the too-big toast and returns a failure.
        if (fileData.size > 10 * 1024 * 1024L) {
            // This function runs on the IO dispatcher, so the toast is emitted after switching to
            // the main dispatcher.
            withContext(mainDispatcher) {
                _sideEffect.emit(PreviewUiSideEffect.ShowToast(resourceUtils.loadString(R.string.preview_videoIsTooBig)))
            }
            return Result.failure(Exception("file size is too large ${fileData.size / (1024.0 * 1024)}"))
        }

        // The media type is decided from the original file, while the data may be the compressed
        // bytes.
        return reportMediaRepository.queueReport(
            body = state.value.textInput,
            mediaType = if (file.isVideo()) MediaType.VIDEO else MediaType.IMAGE,
            latitude = userLocation?.latitude,
            longitude = userLocation?.longitude,
            accuracy = userLocation?.accuracy?.toInt(),
            data = fileData
        )
    }

    fun updateTextInput(string: String) {
        _state.update { it.copy(textInput = string) }
    }

    fun saveData() {
        viewModelScope.launch {
            val canReport = canPostMedia()
            if (!canReport){
                _sideEffect.emit(PreviewUiSideEffect.ShowToast(resourceUtils.loadString(R.string.record_report_you_cannot_post_this_message)))
                return@launch
            }
            // The saving flag is raised only after the permission check passes and is cleared on
            // both outcomes below.
            _state.update { it.copy(isSaving = true) }
            val result = withContext(ioDispatcher) {
                saveMediaFile()
            }
            val error = result.exceptionOrNull()
            if (error == null) {
                _state.update { it.copy(isSaving = false) }
                _sideEffect.emit(PreviewUiSideEffect.SaveSuccessful(route.openSource))
                // The upload worker is scheduled only after a successful queue; a failure is only
                // reported to AppMetrica.
                workerUtils.enqueueUploadReportMedia()
            } else {
                _state.update { it.copy(isSaving = false) }
                AppMetrica.reportError("Cannot Save Video File", error)
            }
        }
    }
}
