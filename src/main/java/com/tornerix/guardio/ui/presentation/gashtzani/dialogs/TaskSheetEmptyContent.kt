/*
 * Composable lambda with an empty body; calling it adds nothing to the composition.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs

import androidx.compose.runtime.Composable

internal val TaskSheetEmptyContent: @Composable () -> Unit = {
}
