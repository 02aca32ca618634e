/*
 * Draws a single back icon button that fills the available height, inset 16 dp on each side.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.theme.scrim
import com.tornerix.guardio.ui.theme.transparentColor
import components.BackIconButton

@Composable
fun BarcodeScannerAppBar() {
    // The container color is the theme's transparent color, and the background and content colors
    // come from the theme background and the fixed scrim color.
    BackIconButton(
        modifier = Modifier.fillMaxHeight().padding(horizontal = 16.dp),
        iconRes = R.drawable.ic_back,
        onClick = {},
        containerColor = MaterialTheme.colorScheme.transparentColor(),
        backgroundColor = MaterialTheme.colorScheme.background,
        contentColor = scrim
    )
}
