package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * An image loaded from [url] by Coil; [placeholder] shows while it loads, [error] when it fails or
 * there is no url.
 */
@Composable
fun NetworkImage(url: String?, modifier: Modifier = Modifier, placeholder: Painter? = null, error: Painter? = null) {
    AsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = error,
        contentScale = ContentScale.Crop
    )
}
