package com.tornerix.guardio.ui.presentation.gashtzani.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * RowScope content that draws a single text label.
 */
internal val TaskBottomSheetDialogLambda2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(2131820948))
}
