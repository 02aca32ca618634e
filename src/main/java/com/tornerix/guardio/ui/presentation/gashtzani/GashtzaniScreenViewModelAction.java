/*
 * Pairs a j0_2 state with a GashtzaniViewModel and, when invoked, passes both to either the
 * permission-request-and-sync handler or the tracking-click handler.
 */
package com.tornerix.guardio.ui.presentation.gashtzani;

import J0.j0_2;

import com.tornerix.guardio.ui.presentation.gashtzani.viewmodel.GashtzaniViewModel;

import ta.a_2;

public final class GashtzaniScreenViewModelAction implements a_2 {
    public final int kind;
    public final GashtzaniViewModel viewModel;
    public final j0_2 state;

    /**
     * The two constructors take the same types in opposite order, and that order alone fixes kind:
     * (state, viewModel) gives 0 and (viewModel, state) gives 1, so swapping arguments at a call
     * site changes which handler runs.
     */
    public GashtzaniScreenViewModelAction(j0_2 state, GashtzaniViewModel viewModel) {
        this.kind = 0;
        this.state = state;
        this.viewModel = viewModel;
    }

    public GashtzaniScreenViewModelAction(GashtzaniViewModel viewModel, j0_2 state) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        GashtzaniViewModel viewModel = this.viewModel;
        j0_2 state = this.state;
        switch (i) {
            case 0:
                return GashtzaniScreenKt$GashtzaniScreen$6.requestPermissionsAndSync(state, viewModel);
            default:
                return GashtzaniScreenKt$GashtzaniScreen$6.onTrackingClicked(state, viewModel);
        }
    }
}
