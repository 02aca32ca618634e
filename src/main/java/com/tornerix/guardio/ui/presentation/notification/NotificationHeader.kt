/*
 * Shows one bold titleMedium line that fills the width with 16dp padding on all sides, drawn in
 * onBackground. It takes no parameters, so its look and text change only through the theme and the
 * string resources.
 */
package com.tornerix.guardio.ui.presentation.notification

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.R

/**
 * The title bar of the notifications tab.
 */
@Composable
fun NotificationHeader() {
    Text(
        text = stringResource(R.string.notifications),
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        color = MaterialTheme.colorScheme.onBackground,
        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
    )
}
