/*
 * Drives the report camera: a camposer preview with overlaid controls that sends capture requests
 * to CameraViewModel together with the shared camera state. Photo or video mode and the flash
 * choice are local saveable state, while the torch flag and the last captured file come from the
 * view model's uiState. When a capture finishes, the view model emits a Captured side effect, and
 * this screen turns it into navigation to the preview. Controls that would change the capture
 * setup are locked while cameraState reports a recording in progress.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.FlashBox
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.OptionSection
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.PictureActions
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components.SettingsBox
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model.CameraOption
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model.Flash
import com.ujizin.camposer.CameraPreview
import com.ujizin.camposer.state.CaptureMode
import com.ujizin.camposer.state.rememberCameraState
import org.koin.androidx.compose.koinViewModel

/**
 * The photo and video report camera. openGallery opens the gallery, openPreview(path) previews a
 * capture, onBackPressed leaves.
 */
@Composable
fun CameraScreen(
    viewModel: CameraViewModel = koinViewModel(),
    openGallery: () -> Unit,
    openPreview: (path: String) -> Unit,
    onBackPressed: () -> Unit,
) {
    // One camera state is shared by the preview and every view model call, and isRecording is read
    // from it.
    val cameraState = rememberCameraState()
    val uiState by viewModel.uiState.collectAsState()
    val contentResolver = LocalContext.current.contentResolver
    // rememberSaveable keeps the chosen mode and flash across configuration changes; enum values
    // can be saved in the state bundle.
    var cameraOption by rememberSaveable { mutableStateOf(CameraOption.Photo) }
    var flash by rememberSaveable { mutableStateOf(Flash.Off) }
    val isVideo = cameraOption == CameraOption.Video

    // Collects for as long as the screen stays in composition. A Captured effect with a null file
    // is ignored.
    LaunchedEffect(Unit) {
        viewModel.sideEffect.collect { effect ->
            when (effect) {
                is CameraSideEffect.Captured -> effect.file?.let { openPreview(it.path) }
            }
        }
    }

    // The capture mode follows the selected option, and the flash enum is mapped to camposer's
    // FlashMode. The torch is driven separately by the view model's flag.
    CameraPreview(
        modifier = Modifier.fillMaxSize(),
        cameraState = cameraState,
        captureMode = if (isVideo) CaptureMode.Video else CaptureMode.Image,
        flashMode = flash.mode,
        enableTorch = uiState.isTorchEnabled,
    ) {
        Box(Modifier.fillMaxSize().systemBarsPadding()) {
            // Zoom is fixed at 1 and disabled, so onZoomFinish is never needed.
            SettingsBox(
                modifier = Modifier.fillMaxWidth().padding(16.dp).align(Alignment.TopCenter),
                zoom = 1f,
                zoomEnabled = false,
                flashOn = uiState.isTorchEnabled,
                isRecording = cameraState.isRecording,
                isEnabled = true,
                onFlashModeChanged = viewModel::setTorchEnable,
                onZoomFinish = {},
                onBackPressed = onBackPressed,
                // A video stops at 60 seconds
                timeOutCallback = {
                    if (cameraState.isRecording) viewModel.toggleRecording(contentResolver, cameraState)
                },
            )
            Column(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Disabled while recording, so the flash mode cannot change during a video.
                FlashBox(
                    enabled = !cameraState.isRecording,
                    isVideo = isVideo,
                    flashMode = flash,
                    onFlashModeChanged = { flash = it },
                )
                // The shutter calls takePicture in photo mode and toggleRecording in video mode.
                // The same toggle is used for both starting and stopping.
                PictureActions(
                    modifier = Modifier.padding(vertical = 16.dp),
                    isVideo = isVideo,
                    isRecording = cameraState.isRecording,
                    lastPicture = uiState.capturedFile,
                    onGalleryClick = openGallery,
                    onTakePicture = { viewModel.takePicture(cameraState) },
                    onRecording = { viewModel.toggleRecording(contentResolver, cameraState) },
                )
                // Switching is ignored while recording, because changing the option would change
                // captureMode on the running preview.
                OptionSection(
                    currentCameraOption = cameraOption,
                    showVideo = true,
                    onCameraOptionChanged = { if (!cameraState.isRecording) cameraOption = it },
                )
            }
        }
    }
}
