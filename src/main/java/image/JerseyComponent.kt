package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * A player's picture from its url: colorHome while it loads, colorAway when there is none or it
 * fails to load.
 */
@Composable
fun JerseyComponent(playerJersey: String?, modifier: Modifier, colorHome: Painter, colorAway: Painter) {
    AsyncImage(
        model = playerJersey,
        contentDescription = null,
        modifier = modifier,
        placeholder = colorHome,
        error = colorAway,
        fallback = colorAway,
        contentScale = ContentScale.Crop
    )
}
