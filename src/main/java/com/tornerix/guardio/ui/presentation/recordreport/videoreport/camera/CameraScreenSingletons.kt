/*
 * Holds composable lambdas as vals of an object, so each use shares one instance: two identical
 * bitmap renderers blurred with Cloudy, and one empty composable.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.asImageBitmap
import com.skydoves.cloudy.Cloudy

internal object CameraScreenSingletons {
    // Shows the bitmap blurred with a radius of 20.
    val lambda1 =
        @Composable { bitmap: Bitmap ->
            Cloudy(radius = 20) {
                Image(bitmap = bitmap.asImageBitmap(), contentDescription = null)
            }
        }
    /**
     * It matches lambda1, and its null content description makes accessibility services skip the
     * image.
     */
    val lambda2 =
        @Composable { bitmap: Bitmap ->
            Cloudy(radius = 20) {
                Image(bitmap = bitmap.asImageBitmap(), contentDescription = null)
            }
        }
    /**
     * It draws nothing.
     */
    val lambda3 = @Composable {}
}
