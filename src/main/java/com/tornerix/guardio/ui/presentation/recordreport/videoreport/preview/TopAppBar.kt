/*
 * Draws the preview's single round icon button and hands the click straight through. contentColor
 * tints the icon and scrim becomes the button's border.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import buttons.IconCircleButton

/**
 * The preview's bar over the media: only the round back button.
 */
@Composable
internal fun TopAppBar(
    navigationIcon: ImageVector,
    onNavigationClick: () -> Unit,
    containerColor: Color,
    contentColor: Color,
    scrim: Color,
) {
    // The bare Modifier adds no size or padding, so the button's measurements come from
    // IconCircleButton alone.
    IconCircleButton(Modifier, navigationIcon, onNavigationClick, containerColor, iconColor = contentColor, borderColor = scrim)
}
