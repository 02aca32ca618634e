/*
 * Loads a remote image with Coil into a cropped slot, showing caller-supplied painters while
 * loading and when no image is available.
 */
package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * A player's picture from its url: placeholder while it loads, error when there is none or it
 * fails to load.
 */
@Composable
fun JerseyComponent(imageUrl: String?, modifier: Modifier, placeholder: Painter, error: Painter) {
    // fallback covers a null imageUrl and error covers a failed load; both use the same painter.
    // Crop fills the bounds and trims whatever overflows.
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = error,
        contentScale = ContentScale.Crop
    )
}
