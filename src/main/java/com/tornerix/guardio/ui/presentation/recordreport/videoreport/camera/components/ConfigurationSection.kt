/*
 * Shows a circular settings button inside a Box that takes the caller's modifier. The click goes
 * straight to onConfigurationClick, so this composable keeps no state of its own.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun ConfigurationBox(
    modifier: Modifier = Modifier,
    onConfigurationClick: () -> Unit,
) {
    Box(modifier = modifier
        ) {
        // The button is clipped to a circle with 16 dp of padding on every side around the icon,
        // and the content description gives screen readers a label.
        Button(
            modifier = Modifier.clip(CircleShape),
            contentPadding = PaddingValues(16.dp),
            onClick = onConfigurationClick,
            content = { Icon(imageVector = Icons.Outlined.Settings, contentDescription = "Settings") })
    }
}
