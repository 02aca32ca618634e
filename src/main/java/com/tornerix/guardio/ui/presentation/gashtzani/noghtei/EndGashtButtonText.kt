/*
 * Composable with a RowScope receiver that emits a single Text holding the end_gasht string,
 * matching the RowScope content slot of Material3 buttons.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.tornerix.guardio.R

internal val EndGashtButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.end_gasht))
}
