/*
 * Provides two public toolbar buttons, one built from a drawable resource and one from an
 * ImageVector, and both are drawn by the private ToolbarButton. The caller's modifier sizes and
 * places an outer Box, and the button itself is centered inside it.
 */
package shared

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource

/**
 * A round icon button over a tinted circle, for toolbars drawn over the camera preview.
 */
@Composable
fun ToolbarIconButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    backgroundTint: Color,
    tint: Color,
    toolbarBackground: Color,
) = ToolbarButton(modifier, painterResource(icon), null, onClick, backgroundTint, tint, toolbarBackground)

/**
 * Always labels the icon "back" for accessibility, whatever vector is passed.
 */
@Composable
fun ToolbarVectorButton(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    onClick: () -> Unit,
    backgroundTint: Color,
    tint: Color,
    toolbarBackground: Color,
) = ToolbarButton(modifier, rememberVectorPainter(icon), "back", onClick, backgroundTint, tint, toolbarBackground)

/**
 * Shared body of both buttons; a null contentDescription means screen readers skip the icon.
 */
@Composable
private fun ToolbarButton(
    modifier: Modifier,
    icon: Painter,
    contentDescription: String?,
    onClick: () -> Unit,
    backgroundTint: Color,
    tint: Color,
    toolbarBackground: Color,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        // The circle of toolbarBackground is drawn behind the button's own container color,
        // backgroundTint.
        IconButton(
            onClick = onClick,
            modifier = Modifier.background(toolbarBackground, CircleShape),
            colors = IconButtonDefaults.iconButtonColors(containerColor = backgroundTint, contentColor = tint)
        ) {
            // tint is set here as well as through contentColor, so the icon color is the same
            // either way.
            Icon(painter = icon, contentDescription = contentDescription, tint = tint)
        }
    }
}
