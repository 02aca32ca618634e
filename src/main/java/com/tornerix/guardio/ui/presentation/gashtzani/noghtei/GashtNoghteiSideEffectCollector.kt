/*
 * Turns each one-shot side effect from the viewmodel into a UI action: a toast, navigation back,
 * scrolling the list to its end, or opening the task dialog. The state holders it receives are
 * shared with the screen, so writing them here drives what the screen shows.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import U3.s_2
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel.GashtZaniNoghteiSideEffect
import kotlinx.coroutines.flow.FlowCollector
import app.ui.model.TaskDraftUi

internal class GashtNoghteiSideEffectCollector(
    private val context: Context,
    private val navController: s_2,
    private val scrollState: ScrollState,
    private val taskDraftUiDelegate: MutableState<TaskDraftUi?>,
    private val showTaskDialogDelegate: MutableState<Boolean>,
) : FlowCollector<GashtZaniNoghteiSideEffect> {

    override suspend fun emit(it: GashtZaniNoghteiSideEffect) {
        // animateScrollTo suspends until the animation ends, so later effects wait for it.
        // Int.MAX_VALUE goes past any length because the scroll position is clamped to its
        // maximum.
        when (it) {
            is GashtZaniNoghteiSideEffect.ShowToast -> {
                Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            }

            is GashtZaniNoghteiSideEffect.NavigateBack -> backToHomeScreen(navController)
            is GashtZaniNoghteiSideEffect.ScrollToEndOfList -> scrollState.animateScrollTo(Int.MAX_VALUE)
            is GashtZaniNoghteiSideEffect.OpenTaskDialog -> {
                // The draft is set before the dialog is made visible, so the dialog shows the new
                // draft.
                setTaskDraftUi(taskDraftUiDelegate, it.data)
                setDialogVisible(showTaskDialogDelegate, true)
            }
        }
    }
}
