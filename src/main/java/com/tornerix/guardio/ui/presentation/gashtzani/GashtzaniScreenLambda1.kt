/*
 * Composable title label showing a fixed string resource, styled by copying the style read from
 * k1_2.a.current (cast to j1_2) with only its font weight replaced.
 */
package com.tornerix.guardio.ui.presentation.gashtzani

import G0.j1_2
import G0.k1_2
import I1.z_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal val GashtzaniScreenLambda1: @Composable () -> Unit = {
    Text(
        text = stringResource(2131820610),
        style = (k1_2.a.current as j1_2).h.copy(fontWeight = z_2.i)
    )
}
