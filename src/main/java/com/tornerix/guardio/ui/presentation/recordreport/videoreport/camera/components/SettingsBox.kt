/*
 * Lays out the camera's top overlay, with a back button at the top left, the recording timer
 * centred at the top and a flash toggle at the top right, all placed in one Box by alignment. The
 * composable holds no state of its own: zoom, flash and recording flags come from the caller, and
 * every user action goes back out through the callbacks. It also debounces zoom changes, telling
 * the caller once zoom and its enabled flag have stayed unchanged for a second.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import buttons.DrawableCircleButton
import buttons.IconCircleButton
import com.tornerix.guardio.R
import com.tornerix.guardio.ui.theme.Scrim
import com.tornerix.guardio.ui.theme.transparentColor
import kotlinx.coroutines.delay

@Composable
fun SettingsBox(
    modifier: Modifier = Modifier,
    zoom: Float,
    zoomEnabled: Boolean,
    flashOn: Boolean,
    isRecording: Boolean,
    isEnabled: Boolean,
    onFlashModeChanged: (Boolean) -> Unit,
    onZoomFinish: () -> Unit,
    onBackPressed: () -> Unit,
    timeOutCallback: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        IconCircleButton(
            Modifier.align(Alignment.TopStart),
            Icons.AutoMirrored.Filled.ArrowBack,
            onBackPressed,
            MaterialTheme.colorScheme.transparentColor(),
            iconColor = MaterialTheme.colorScheme.background,
            borderColor = Scrim,
        )

        Column(
            modifier = Modifier.align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The recording flag and timeout callback pass straight through, and VideoBox keeps
            // its own elapsed-seconds count and decides when timeOutCallback fires.
            VideoBox(
                modifier = Modifier.padding(top = 16.dp),
                isRecording = isRecording,
                timeOutCallback = timeOutCallback
            )
        }

        // Flash toggle, highlighted only while enabled and the flash is on
        DrawableCircleButton(
            Modifier.align(Alignment.TopEnd),
            R.drawable.ic_flash_on,
            {
                // This sends the inverted current value and changes nothing locally, so the caller
                // must update flashOn before the highlight can change.
                onFlashModeChanged(!flashOn)
            },
            isEnabled,
            MaterialTheme.colorScheme.transparentColor(),
            iconColor = if (isEnabled && flashOn) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.background,
            borderColor = Scrim,
        )

    }

    // Keyed on zoom and zoomEnabled, so each change cancels the pending wait and starts a new one;
    // onZoomFinish runs only after one full second with no further change, and also once a second
    // after first composition.
    LaunchedEffect(zoom, zoomEnabled) {
        delay(1000)
        onZoomFinish()
    }

}
