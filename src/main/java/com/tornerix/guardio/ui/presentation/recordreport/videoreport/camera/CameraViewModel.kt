/*
 * Drives a camera screen through a state flow holding the torch flag, last captured file and last
 * error, plus a channel of one-shot capture events. On creation it reads the stored torch flag on
 * ioDispatcher and takes the data source's last file. takePicture and toggleRecording choose file
 * or MediaStore output by Android version. Their results go to onImageResult or onVideoResult,
 * which store an error or emit Captured and refresh the captured file.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.os.Build
import android.provider.MediaStore

import androidx.camera.core.ImageProxy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ujizin.camposer.state.CameraState
import com.ujizin.camposer.state.ImageCaptureResult
import com.ujizin.camposer.state.VideoCaptureResult

import app.media.CameraFileDataSource

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import preferences.TorchKeys

import repository.CameraRepository

class CameraViewModel(
    private val fileDataSource: CameraFileDataSource,
    private val cameraRepository: CameraRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    private val _uiState = MutableStateFlow(CameraUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * A channel rather than a state flow, so each Captured event reaches one collector once; with
     * default rendezvous capacity, send suspends until it is collected.
     */
    private val _sideEffect = Channel<CameraSideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    init {
        // Runs from the constructor, so collectors see default state until the preference read
        // finishes.
        initCamera()
    }

    private fun initCamera() {
        viewModelScope.launch {
            val isTorchEnable = withContext(ioDispatcher) {
                cameraRepository.preferences.read(TorchKeys.ENABLED)
            }
            // Torch flag and last file land in one update, so no collector sees one without the
            // other.
            _uiState.update { it.copy(isTorchEnabled = isTorchEnable, capturedFile = fileDataSource.lastFile()) }
        }
    }

    fun setTorchEnable(isTorchEnable: Boolean) {
        viewModelScope.launch {
            withContext(ioDispatcher) {
                // State changes only after the write returns; if it throws, isTorchEnabled keeps
                // its old value.
                cameraRepository.setTorchEnabled(isTorchEnable)
            }
            _uiState.update { it.copy(isTorchEnabled = isTorchEnable) }
        }
    }

    private fun onError(throwable: Throwable?) {
        // A later successful capture leaves this error in place.
        _uiState.update { it.copy(error = throwable) }
    }

    private fun onImageResult(imageResult: ImageCaptureResult) {
        when (imageResult) {
            is ImageCaptureResult.Error -> onError(imageResult.throwable)
            is ImageCaptureResult.Success -> captureSuccess()
        }
    }

    private fun onVideoResult(videoResult: VideoCaptureResult) {
        when (videoResult) {
            is VideoCaptureResult.Error -> onError(videoResult.throwable)
            is VideoCaptureResult.Success -> captureSuccess()
        }
    }

    private fun captureSuccess() {
        viewModelScope.launch {
            // The send comes first, so the captured file in state refreshes only after a collector
            // takes the event.
            _sideEffect.send(CameraSideEffect.Captured(fileDataSource.lastFile()))
            _uiState.update { it.copy(capturedFile = fileDataSource.lastFile()) }
        }
    }

    fun analyzeImage(image: ImageProxy) {
        viewModelScope.launch {
            _uiState.update { it.copy(capturedFile = fileDataSource.lastFile()) }
            // Closing each frame lets the analyzer deliver the next one.
            image.close()
        }
    }

    fun takePicture(cameraState: CameraState) = viewModelScope.launch {
        // Android 10 and newer save through MediaStore, older versions write to a file
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Q each shot gets a freshly created jpg file.
            val photoFile = fileDataSource.createFile("jpg")
            cameraState.takePicture(photoFile, ::onImageResult)
        } else {
            cameraState.takePicture(
                contentValues = fileDataSource.imageContentValues,
                saveCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                onResult = ::onImageResult
            )
        }
    }

    /**
     * The lint check is suppressed, so callers must hold the recording permissions before calling.
     */
    @SuppressLint("MissingPermission")
    fun toggleRecording(contentResolver: ContentResolver, cameraState: CameraState) = viewModelScope.launch {
        // Android 10 and newer save through MediaStore, older versions write to a file
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val videoFile = fileDataSource.createFile("mp4")
            cameraState.toggleRecording(
                FileOutputOptions.Builder(videoFile).build(),
                onResult = ::onVideoResult
            )
        } else {
            cameraState.toggleRecording(
                MediaStoreOutputOptions.Builder(contentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    .setContentValues(fileDataSource.videoContentValues)
                    .build(),
                onResult = ::onVideoResult
            )
        }
    }
}
