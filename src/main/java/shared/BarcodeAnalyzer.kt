/*
 * Connects CameraX frame analysis to ML Kit; ownership of each frame passes to the scan task,
 * which closes it when done.
 */
package shared

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

/**
 * Reads the barcodes of each camera frame with ML Kit and hands over the non-empty results. The
 * frame is closed once ML Kit is done with it, so the next one can come.
 */
class BarcodeAnalyzer(private val onBarcodes: (List<Barcode>) -> Unit) : ImageAnalysis.Analyzer {

    private val scanner = BarcodeScanning.getClient()

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        // A proxy with no image is closed at once, or analysis would stall.
        val mediaImage = imageProxy.image ?: return imageProxy.close()
        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        // The complete listener runs on both success and failure, so a failed scan drops the frame
        // silently.
        scanner.process(image)
            .addOnSuccessListener { barcodes -> if (barcodes.isNotEmpty()) onBarcodes(barcodes) }
            .addOnCompleteListener { imageProxy.close() }
    }
}
