/*
 * Shows a full-screen barcode scanner: a CameraX back-camera preview with an image analyzer sends
 * raw ML Kit barcode values up to BarcodeScanner. BarcodeScanner accepts only the first value,
 * writes it into the previous back stack entry's saved state, vibrates and pops the screen. An
 * image overlay, text, a back button and a torch button are drawn over the preview. The torch flag
 * lives in the view model. The CameraControl is captured once binding succeeds, and an effect
 * applies the flag to the camera whenever the flag changes.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.ViewGroup
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.google.mlkit.vision.barcode.common.Barcode
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.presentation.barcodescanner.viewmodel.BarcodeScannerViewModel
import com.tornerix.guardio.ui.theme.Scrim
import com.tornerix.guardio.ui.theme.transparentColor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import shared.BarcodeAnalyzer
import shared.ToolbarIconButton
import shared.ToolbarVectorButton

/**
 * Key under which the scanned raw value is stored in the previous entry's SavedStateHandle, so the
 * calling screen must read with this same key.
 */
const val BARCODE_RESULT_KEY = "barcode_result"

@Composable
fun BarcodeScanner(navController: NavHostController) {
    val viewModel =
        koinViewModel<BarcodeScannerViewModel>()

    val state by viewModel.state.collectAsState()

        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // Only the first scanned value is handed back, so only this screen is popped.
        val scanned = remember { AtomicBoolean(false) }
        // Stays null until a camera with a flash unit is bound, so torch requests made before then
        // do nothing.
        var cameraControl: CameraControl? by remember {
            mutableStateOf<CameraControl?>(null)
        }

    Box(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        // compareAndSet makes the check and the flip one atomic step. If one frame or several
        // frames yield several values, only the call that turns false to true launches the result
        // handling; every later value is dropped.
        CameraPreview(
            modifier = Modifier.fillMaxSize(),
            context = context,
            onCameraControlInitialized = { control ->
                cameraControl = control
            },
            onBarcodeScan = { value ->
                if (scanned.compareAndSet(false, true)) handleBarcodeResult(coroutineScope, navController, context, value)
            }
        )
        // Declared after the preview, so it is drawn on top of it and cropped to fill the whole
        // box.
        Image(
            painter = painterResource(R.drawable.ic_x),
            contentDescription = "scan_back",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The torch click sends the negation of the current flag, so each tap toggles it.
        Content(
            modifier = Modifier.fillMaxSize(),
            navController = navController,
            isTorchEnabled = state.isTorchEnable,
            onTorchClick = {
                viewModel.handleEvent(BarcodeScannerViewModel.Event.TorchEnable(!state.isTorchEnable))
            }
        )
    }
    // Runs on first composition and again whenever the flag changes. cameraControl is not a key,
    // so assigning it later does not rerun this effect.
    LaunchedEffect(state.isTorchEnable) {
        cameraControl?.enableTorch(state.isTorchEnable)
    }
}

    /**
     * Binds the back camera to the composition's lifecycle owner with a Preview for display and an
     * ImageAnalysis use case whose barcode hits go to onBarcodeScan.
     */
    @Composable
    fun CameraPreview(
        modifier: Modifier,
        context: Context,
        onCameraControlInitialized: (CameraControl) -> Unit,
        onBarcodeScan: (String) -> Unit
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current

        // Both are remembered and only assigned inside the provider listener, which runs on the
        // main executor.
        var cameraProvider by remember { mutableStateOf<ProcessCameraProvider?>(null) }
        var preview: Preview? by remember { mutableStateOf(null) }

        // update runs after the view is created. Each run builds a new selector, a new
        // single-thread analysis executor and a new provider request.
        AndroidView(
            factory = { ctx -> createPreviewView(ctx) },
            modifier = modifier,
            update = { previewView ->
                val selector = CameraSelector.Builder()
                    .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                    .build()

                val executor = Executors.newSingleThreadExecutor()
                val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

                cameraProviderFuture.addListener({
                    // The listener fires only after the future completes, so get() returns at once
                    // here.
                    cameraProvider = cameraProviderFuture.get()

                    // Preview setup
                    preview = Preview.Builder().build().apply {
                        // Routes camera frames to the PreviewView created by createPreviewView.
                        setSurfaceProvider(previewView.surfaceProvider)
                    }

                    // ImageAnalysis for barcode scanning
                    val imageAnalyzer = ImageAnalysis.Builder()
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .build().apply {
                            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is
                            // still busy, so the analyzer always receives the newest frame rather
                            // than a queue.
                            setAnalyzer(executor, BarcodeAnalyzer { qrCodes ->
                                forwardBarcodeValues(qrCodes, onBarcodeScan)
                            })
                        }

                    try {
                        // unbindAll clears use cases from any earlier binding, so each update run
                        // starts from an empty camera setup.
                        cameraProvider?.let { provider ->
                            provider.unbindAll()
                            // Camera open and close now follow the lifecycle owner's state, so no
                            // manual release is done in this composable.
                            val boundCamera = provider.bindToLifecycle(
                                lifecycleOwner,
                                selector,
                                preview,
                                imageAnalyzer
                            )

                            // Torch control is only handed out when the camera has a flash unit
                            if (boundCamera.cameraInfo.hasFlashUnit()) {
                                onCameraControlInitialized(boundCamera.cameraControl)
                            }
                        }
                    } catch (e: Exception) {
                        // A failed bind, for example when no back camera matches the selector, is
                        // only logged. The preview stays blank and no CameraControl is passed up.
                        Log.d("TAG", "CameraPreview: ${e.localizedMessage}")
                    }
                }, ContextCompat.getMainExecutor(context))
            }
        )
    }

/**
 * Lays out the overlay in a column: top bar, two texts, a weighted spacer, then the torch button
 * and its label at the bottom.
 */
@Composable
private fun Content(
    modifier: Modifier,
    navController: NavHostController,
    isTorchEnabled: Boolean,
    onTorchClick: () -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopAppBar(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            navController = navController
        )
        Text(
            text = stringResource(R.string.text_your_securuity_device_safe),
            modifier = Modifier.padding(top = 60.dp),
            color = MaterialTheme.colorScheme.background,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight(600)),
        )
        Text(
            text = stringResource(R.string.text_visitors_guide),
            modifier = Modifier.padding(top = 10.dp),
            color = MaterialTheme.colorScheme.background,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
        // weight(1f) takes all the leftover height, which pushes the torch button and label to the
        // bottom edge.
        Box(
            modifier = Modifier
                .weight(1f)
        )
        // The icon tint marks the torch state: primary when it is on, the background color when it
        // is off.
        ToolbarIconButton(
            icon = R.drawable.ic_flash_on,
            onClick = onTorchClick,
            backgroundTint = MaterialTheme.colorScheme.transparentColor(),
            tint = if (isTorchEnabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
            toolbarBackground = Scrim,
        )
        Text(
            text = stringResource(R.string.text_flash),
            modifier = Modifier.padding(top = 4.dp, bottom = 20.dp),
            color = MaterialTheme.colorScheme.background,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * This private overload has no title parameter, so the inner call below, which passes title,
 * resolves to the Material 3 TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopAppBar(
    modifier: Modifier,
    navController: NavHostController,
) {
    // The container is transparent so the camera preview shows through behind the back button.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.transparentColor(),
        titleContentColor = MaterialTheme.colorScheme.background,
    )
    TopAppBar(
        title = {},
        modifier = modifier,
        navigationIcon = {
            ToolbarVectorButton(
                modifier = Modifier.fillMaxHeight().padding(horizontal = 16.dp),
                icon = Icons.AutoMirrored.Filled.ArrowBack,
                onClick = {
                    navController.popBackStack()
                },
                backgroundTint = MaterialTheme.colorScheme.transparentColor(),
                tint = MaterialTheme.colorScheme.background,
                toolbarBackground = Scrim,
            )
        },
        actions = {},
        colors = colors
    )
}

/**
 * Waits 200 ms, stores the value for the previous screen, vibrates, then pops. The value is set
 * before the pop, so it is already present when the caller resumes. If there is no previous entry,
 * the value is not stored, but the screen is still popped.
 */
private fun handleBarcodeResult(
    coroutineScope: CoroutineScope,
    navController: NavHostController,
    context: Context,
    value: String
) {
    coroutineScope.launch {
        delay(200)

        navController.previousBackStackEntry?.savedStateHandle?.set(BARCODE_RESULT_KEY, value)

        context.getVibrator().vibrateDevice()

        navController.popBackStack()
    }
}

/**
 * Barcodes whose rawValue is null are skipped. Every other value is forwarded in list order, so a
 * frame with two codes calls onBarcodeScan twice.
 */
private fun forwardBarcodeValues(
    qrCodes: List<Barcode>,
    onBarcodeScan: (String) -> Unit
) {
    qrCodes.forEach { barcode ->
        barcode.rawValue?.let { value ->
            onBarcodeScan(value)
        }
    }
}

/**
 * On API 31 and later the default vibrator comes from VibratorManager; older versions fall back to
 * the deprecated VIBRATOR_SERVICE.
 */
fun Context.getVibrator(): Vibrator {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val vibratorManager =
            getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
}

/**
 * A single 100 ms pulse: a one-shot effect at default amplitude on API 26 and later, otherwise the
 * legacy duration call.
 */
fun Vibrator.vibrateDevice() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrate(100)
    }
}

/**
 * FILL_CENTER scales the camera image to cover the whole view and crops the overflow. COMPATIBLE
 * mode renders through a TextureView, which lets the preview sit under the Compose overlays.
 */
internal fun createPreviewView(ctx: Context): PreviewView {

    return PreviewView(ctx).apply {
        scaleType = PreviewView.ScaleType.FILL_CENTER
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        implementationMode = PreviewView.ImplementationMode.COMPATIBLE
    }
}
