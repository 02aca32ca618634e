/*
 * Turns each side effect from the tracking view model into a UI action: a short toast, navigating
 * back, or an animated scroll to the bottom. As a FlowCollector it can be passed straight to the
 * effect flow's collect. Because emit suspends until the scroll animation ends, effects are
 * handled one at a time, in order.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.FlowCollector

internal class GashtTrackingEffectCollector(
    private val context: Context,
    private val navController: NavHostController,
    private val scrollState: ScrollState
) : FlowCollector<GashtTrackingViewModel.GashtTrackingSideEffect> {
    override suspend fun emit(
        value: GashtTrackingViewModel.GashtTrackingSideEffect
    ) {
        when (value) {
            is GashtTrackingViewModel.GashtTrackingSideEffect.ShowToast -> {
                android.widget.Toast.makeText(
                    context,
                    value.message,
                    android.widget.Toast.LENGTH_SHORT
                )
                    .show()
            }

            is GashtTrackingViewModel.GashtTrackingSideEffect.NavigateBack -> {
                backToHomeScreen(navController)
            }

            is GashtTrackingViewModel.GashtTrackingSideEffect.ScrollToEndOfList -> {
                // Int.MAX_VALUE overshoots any content height, and ScrollState stops at its
                // maxValue, so the list lands exactly at its end.
                scrollState.animateScrollTo(Int.MAX_VALUE)
            }
        }
    }
}
