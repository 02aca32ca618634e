/*
 * Copies each emitted list of recorded points into the viewmodel's UI state, replacing the old
 * list; update retries on conflict, so concurrent changes to other fields survive.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.ui.model.RecordedPointUi

internal class PointsObserver(
    private val viewModel: GashtNoghteiViewModel
) : FlowCollector<List<RecordedPointUi>> {

    override suspend fun emit(value: List<RecordedPointUi>) {
        viewModel._uiState.update { currentState ->
            currentState.copy(recordedPointUiList = value)
        }
    }
}
