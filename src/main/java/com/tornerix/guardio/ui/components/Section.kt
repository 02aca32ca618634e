/*
 * Builds a screen frame. Section puts the content in a Scaffold whose top bar shows the caller's
 * title and a back arrow made by NavigationIcon, and tapping the arrow calls onBackPressed.
 */
package com.tornerix.guardio.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.tornerix.guardio.R

@Composable
fun NavigationIcon(
    modifier: Modifier = Modifier, icon: ImageVector, contentDescription: String, onClick: () -> Unit
) {
    // The modifier goes on the button, so callers set the size and position of the touch target.
    // The icon is always tinted white.
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            contentDescription = contentDescription,
            imageVector = icon,
            tint = Color.White)
    }
}

@Composable
fun Section(
    modifier: Modifier = Modifier, title: @Composable () -> Unit, onBackPressed: () -> Unit, content: @Composable (PaddingValues) -> Unit
) {
    // The content lambda receives the Scaffold's padding. Callers have to apply it so the body
    // does not sit under the top bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = {
                    NavigationIcon(
                        icon = Icons.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back_button_cd),
                        onClick = onBackPressed)
                },
                contentColor = Color.White)
        },
        content = content)
}
