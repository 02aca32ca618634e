/*
 * Draws a small indeterminate progress spinner. ScoreScreen shows it as the list's footer row
 * while its state reports isOnlineLoading.
 */
package com.tornerix.guardio.ui.presentation.score

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The spinner under the list while a page loads.
 */
@Composable
fun LoadingPaging() {
    // Padding comes before size, so the row takes 40dp in each direction: 20dp of spinner plus
    // 10dp on every side.
    CircularProgressIndicator(
        modifier = Modifier
            .padding(10.dp)
            .size(20.dp),
        strokeWidth = 1.dp
    )
}
