/*
 * Draws a full-width clickable card in the theme's secondary colors holding an icon and two lines
 * of text. The caller supplies the click action and may pass a modifier, which is placed first in
 * the chain, before the width and padding set here.
 */
package com.tornerix.guardio.ui.presentation.home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.tornerix.guardio.R

/**
 * The SOS card of the home tab; a tap opens the emergency dialog.
 */
@Composable
fun EmergencyContent(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Since the caller's modifier comes first, fillMaxWidth and the 8dp vertical padding are
    // applied after whatever it sets, and the padding falls outside the card's clickable shape.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondary,
            contentColor = MaterialTheme.colorScheme.onSecondary
        ),
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so screen readers announce only the two texts.
            Image(
                painter = painterResource(id = R.drawable.sos),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            Spacer(Modifier.width(12.dp))
            Column {
                // Both texts inherit onSecondary from the card's content color; the title is bold
                // titleMedium and the explanation bodySmall.
                Text(
                    text = stringResource(id = R.string.txt_emergency),
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = stringResource(id = R.string.txt_timer_explanation),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
