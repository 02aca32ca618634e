/*
 * Two thin wrappers around Material 3 IconButton: one takes a vector image and the other a
 * drawable resource id. Both pass the modifier and click handler through unchanged.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource

/**
 * The icon button of the top bars (back arrow, retry). The icon takes the surrounding content
 * color.
 */
@Composable
fun IconActionButton(modifier: Modifier = Modifier, imageVector: ImageVector, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier) {
        // With a null description, screen readers get no label from the icon itself.
        Icon(imageVector = imageVector, contentDescription = null)
    }
}

/**
 * The same button with a drawable resource as its icon.
 */
@Composable
fun IconResourceActionButton(modifier: Modifier = Modifier, @DrawableRes iconRes: Int, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier) {
        // painterResource resolves the id on composition and accepts vector and bitmap drawables.
        Icon(painter = painterResource(iconRes), contentDescription = null)
    }
}
