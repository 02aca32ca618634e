/*
 * Turns a one-argument callback into a call on the screen's view model. Depending on the kind, the
 * argument is passed on as a clicked point, a code string or a list of points.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei;

import app.ui.model.RecordedPointUi;

import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel;

import java.util.List;

import functions.Function1;

public final class NoghteiModelFunction implements Function1 {
    public final int kind;
    public final GashtNoghteiViewModel viewModel;

    public NoghteiModelFunction(GashtNoghteiViewModel gashtNoghteiViewModel, int kind) {
        this.kind = kind;
        this.viewModel = gashtNoghteiViewModel;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument is cast to the type the chosen case expects: kind 0 needs a
        // RecordedPointUi, kind 1 a String, and any other kind a List. Anything else throws
        // ClassCastException when the callback is invoked.
        switch (this.kind) {
            case 0:
                return GashtNoghteiScreenKt$GashtNoghteiScreen$16.onPointClick(this.viewModel, (RecordedPointUi) arg);
            case 1:
                return GashtNoghteiScreenKt.onCodeChange(this.viewModel, (String) arg);
            default:
                return GashtNoghteiScreenKt.onPointsChange(this.viewModel, (List) arg);
        }
    }
}
