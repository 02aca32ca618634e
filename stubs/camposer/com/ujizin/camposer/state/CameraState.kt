// Stand-in for the camposer library (com.ujizin.camposer), which Maven Central does not serve:
// only the members the camera screen and CameraViewModel call, handing on to CameraX's
// LifecycleCameraController.
package com.ujizin.camposer.state

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.MediaStoreOutputOptions
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.video.AudioConfig
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import java.io.File

enum class CaptureMode(internal val useCase: Int) {
    Image(CameraController.IMAGE_CAPTURE),
    Video(CameraController.VIDEO_CAPTURE),
}

enum class FlashMode(internal val mode: Int) {
    On(ImageCapture.FLASH_MODE_ON),
    Auto(ImageCapture.FLASH_MODE_AUTO),
    Off(ImageCapture.FLASH_MODE_OFF),
}

sealed interface ImageCaptureResult {
    data class Success(val savedUri: Uri?) : ImageCaptureResult
    data class Error(val throwable: Throwable) : ImageCaptureResult
}

sealed interface VideoCaptureResult {
    data class Success(val savedUri: Uri?) : VideoCaptureResult
    data class Error(val message: String, val throwable: Throwable?) : VideoCaptureResult
}

class CameraState(context: Context) {
    internal val controller = LifecycleCameraController(context)
    private val mainExecutor = ContextCompat.getMainExecutor(context)
    private val contentResolver = context.contentResolver
    private var recording: Recording? = null

    var isRecording by mutableStateOf(false)
        private set

    fun takePicture(file: File, onResult: (ImageCaptureResult) -> Unit) =
        takePicture(ImageCapture.OutputFileOptions.Builder(file).build(), onResult)

    fun takePicture(contentValues: ContentValues, saveCollection: Uri, onResult: (ImageCaptureResult) -> Unit) =
        takePicture(
            ImageCapture.OutputFileOptions.Builder(contentResolver, saveCollection, contentValues).build(),
            onResult
        )

    private fun takePicture(options: ImageCapture.OutputFileOptions, onResult: (ImageCaptureResult) -> Unit) {
        try {
            controller.takePicture(options, mainExecutor, object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) =
                    onResult(ImageCaptureResult.Success(output.savedUri))

                override fun onError(exception: ImageCaptureException) =
                    onResult(ImageCaptureResult.Error(exception))
            })
        } catch (e: Exception) {
            onResult(ImageCaptureResult.Error(e))
        }
    }

    fun toggleRecording(fileOutputOptions: FileOutputOptions, onResult: (VideoCaptureResult) -> Unit) =
        toggleRecording(onResult) { consumer ->
            controller.startRecording(fileOutputOptions, AudioConfig.create(true), mainExecutor, consumer)
        }

    fun toggleRecording(mediaStoreOutputOptions: MediaStoreOutputOptions, onResult: (VideoCaptureResult) -> Unit) =
        toggleRecording(onResult) { consumer ->
            controller.startRecording(mediaStoreOutputOptions, AudioConfig.create(true), mainExecutor, consumer)
        }

    @SuppressLint("MissingPermission")
    private fun toggleRecording(
        onResult: (VideoCaptureResult) -> Unit,
        start: (androidx.core.util.Consumer<VideoRecordEvent>) -> Recording,
    ) {
        recording?.let {
            it.stop()
            recording = null
            isRecording = false
            return
        }
        try {
            var started: Recording? = null
            started = start { event ->
                if (event is VideoRecordEvent.Finalize) {
                    if (recording === started) {
                        isRecording = false
                        recording = null
                    }
                    onResult(
                        if (event.hasError()) VideoCaptureResult.Error("Video error ${event.error}", event.cause)
                        else VideoCaptureResult.Success(event.outputResults.outputUri)
                    )
                }
            }
            recording = started
            isRecording = true
        } catch (e: Exception) {
            onResult(VideoCaptureResult.Error(e.message.orEmpty(), e))
        }
    }
}

@Composable
fun rememberCameraState(): CameraState {
    val context = LocalContext.current
    return remember { CameraState(context) }
}
