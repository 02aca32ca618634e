// Stand-in for the camposer library (com.ujizin.camposer), which Maven Central does not serve:
// the preview composable, a CameraX PreviewView bound to the screen's lifecycle.
package com.ujizin.camposer

import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import com.ujizin.camposer.state.CameraState
import com.ujizin.camposer.state.CaptureMode
import com.ujizin.camposer.state.FlashMode

/**
 * This stub takes no camSelector argument, so the preview keeps LifecycleCameraController's
 * default back camera, while camposer's CameraPreview takes camSelector to pick front or back.
 */
@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    cameraState: CameraState,
    captureMode: CaptureMode = CaptureMode.Image,
    flashMode: FlashMode = FlashMode.Off,
    enableTorch: Boolean = false,
    zoomRatio: Float = 1f,
    content: @Composable () -> Unit = {},
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val controller = cameraState.controller
    LaunchedEffect(captureMode) { controller.setEnabledUseCases(captureMode.useCase) }
    LaunchedEffect(flashMode) { controller.imageCaptureFlashMode = flashMode.mode }
    LaunchedEffect(enableTorch) { controller.enableTorch(enableTorch) }
    LaunchedEffect(zoomRatio) { controller.setZoomRatio(zoomRatio) }
    Box(modifier) {
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { context ->
                PreviewView(context).apply {
                    this.controller = controller
                    controller.bindToLifecycle(lifecycleOwner)
                }
            },
        )
        content()
    }
}
