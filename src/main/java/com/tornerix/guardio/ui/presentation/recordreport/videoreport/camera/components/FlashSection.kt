/*
 * A flash mode picker for a camera screen. While collapsed it shows one button with the current
 * mode; tapping it sets the local expanded flag, and the column then animates in a button for each
 * mode that Flash.getCurrentValues returns for the capture type. Tapping a mode collapses the list
 * and passes that mode to onFlashModeChanged, so the caller owns the selected mode. When isVideo
 * changes and the current mode is not in the new list, an effect resets the mode to Off.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model.Flash

@Composable
fun FlashBox(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    isVideo: Boolean,
    flashMode: Flash,
    onFlashModeChanged: (Flash) -> Unit,
) {
    // Held only in this composition, and choosing a mode sets it back to false.
    var expanded by remember { mutableStateOf(value = false) }
    // The key is needed because enabled is a plain parameter and not state, so without it the
    // derived lambda would keep a stale value. If enabled turns false while expanded is true, the
    // list hides and the single button shows disabled; once enabled is true again, the list
    // reopens.
    val isVisible by remember(key1 = enabled) {
        derivedStateOf { enabled && expanded }
    }

    LazyColumn(modifier) {
        val flashList = Flash.getCurrentValues(isVideo)
        itemsIndexed(
            items = flashList,
            key = { _, item -> item.name },
        ) { i, flash ->
            AnimatedVisibility(
                visible = isVisible,
                enter = if (i == 0) {
                    // The first item appears instantly and on exit only fades, while later items
                    // also expand and shrink vertically.
                    EnterTransition.None
                } else {
                    fadeIn() + expandVertically()
                },
                exit = fadeOut() + (if (i == 0) ExitTransition.None else shrinkVertically()),
            ) {
                val animModifier = Modifier
                    .padding(bottom = 8.dp)
                    .animateItem(fadeInSpec = null, fadeOutSpec = null)
                // The lambda is rebuilt only when the callback or the item changes. It clears
                // expanded before reporting the chosen mode.
                val onSelectFlash = remember(onFlashModeChanged, flash) {
                    {
                        expanded = false
                        onFlashModeChanged(flash)
                    }
                }
                // Only the selected mode is tinted blue; every other mode is white.
                FlashButton(
                    modifier = animModifier,
                    flash = flash,
                    tintColor = if (flashMode == flash) Color.Blue else Color.White,
                    onClick = onSelectFlash,
                )
            }
        }
    }

    // The single button for the current mode is shown only while the list is collapsed
    if (!isVisible) {
        // This needs no key, since it only writes the remembered expanded state.
        val onExpandMenu = remember {
            { expanded = true }
        }
        FlashButton(
            flash = flashMode,
            enabled = enabled,
            onClick = onExpandMenu,
        )
    }

    // Falls back to Off when the current mode is not available for the capture type
    LaunchedEffect(key1 = isVideo) {
        // The effect restarts only when isVideo changes, so a flashMode change alone never runs
        // this check.
        val flashList = Flash.getCurrentValues(isVideo)
        if (flashList.none { it == flashMode }) {
            onFlashModeChanged(Flash.Off)
        }
    }
}

@Composable
private fun FlashButton(
    modifier: Modifier = Modifier,
    flash: Flash,
    tintColor: Color = Color.White,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The clip comes after the caller's modifier, so padding passed in stays outside the circle.
    Button(
        modifier = modifier.then(Modifier.clip(CircleShape)),
        enabled = enabled,
        contentPadding = PaddingValues(all = 16.dp),
        onClick = onClick,
    ) {
        Image(
            modifier = Modifier.size(32.dp),
            painter = painterResource(id = flash.drawableRes),
            contentDescription = stringResource(id = flash.contentRes),
            colorFilter = ColorFilter.tint(
                color = if (enabled) tintColor else Color.Gray,
            ),
        )
    }
}
