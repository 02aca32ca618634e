/*
 * Turns each view-model side effect into a platform action: ShowToast shows a short toast with its
 * message, and Navigate passes its route to NavController.navigate. Because it implements
 * FlowCollector, the screen can pass an instance straight to collect.
 */
package com.tornerix.guardio.ui.presentation.gashtzani

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavController
import com.tornerix.guardio.ui.presentation.gashtzani.viewmodel.GashtzaniSideEffect
import kotlinx.coroutines.flow.FlowCollector

internal class GashtzaniSideEffectCollector(
    private val context: Context,
    private val navController: NavController,
) : FlowCollector<GashtzaniSideEffect> {
    override suspend fun emit(value: GashtzaniSideEffect) =
        when (value) {
            is GashtzaniSideEffect.ShowToast -> Toast.makeText(context, value.message, Toast.LENGTH_SHORT).show()

            is GashtzaniSideEffect.Navigate<*> -> navController.navigate(value.route)
        }
}
