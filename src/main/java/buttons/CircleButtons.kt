package buttons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A round button over the camera preview, with a vector icon.
 */
@Composable
fun IconCircleButton(
    modifier: Modifier,
    imageVector: ImageVector,
    onClick: () -> Unit,
    backgroundColor: Color,
    iconColor: Color,
    borderColor: Color,
    enabled: Boolean = true,
) = CircleButton(modifier, rememberVectorPainter(imageVector), onClick, enabled, backgroundColor, iconColor, borderColor)

/**
 * The same round button with a drawable as its icon.
 */
@Composable
fun DrawableCircleButton(
    modifier: Modifier,
    @DrawableRes drawableRes: Int,
    onClick: () -> Unit,
    enabled: Boolean,
    backgroundColor: Color,
    iconColor: Color,
    borderColor: Color,
) = CircleButton(modifier, painterResource(drawableRes), onClick, enabled, backgroundColor, iconColor, borderColor)

@Composable
private fun CircleButton(
    modifier: Modifier,
    icon: Painter,
    onClick: () -> Unit,
    enabled: Boolean,
    backgroundColor: Color,
    iconColor: Color,
    borderColor: Color,
) {
    OutlinedIconButton(
        onClick = onClick,
        modifier = modifier.size(48.dp),
        enabled = enabled,
        shape = CircleShape,
        colors = IconButtonDefaults.outlinedIconButtonColors(containerColor = backgroundColor),
        border = BorderStroke(1.dp, borderColor),
    ) {
        Icon(painter = icon, contentDescription = null, tint = iconColor)
    }
}
