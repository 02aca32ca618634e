/*
 * Binds a state holder and a navigation controller to one of six no-argument handlers. They
 * confirm or dismiss the exit, finish and stop prompts for the GashtNoghtei and GashtTracking
 * screens. Every handler gets both references, so a single call can update state and navigate.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei;

import runtime.ComposeStateFlow;

import navigation.NavHostController;

import com.tornerix.guardio.ui.presentation.gashtzani.track.GashtTrackingScreenKt;

import functions.Function0;

public final class NoghteiScreenAction implements Function0 {
    public final int kind;
    public final ComposeStateFlow state;
    public final NavHostController navController;

    public NoghteiScreenAction(ComposeStateFlow composeStateFlow, NavHostController navHostController, int kind) {
        this.kind = kind;
        this.state = composeStateFlow;
        this.navController = navHostController;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 go to GashtNoghtei handlers and kinds 3 and 4 to GashtTracking handlers.
        // Any other value reaches the finish-tracking handler.
        switch (this.kind) {
            case 0:
                return GashtNoghteiScreenKt.onExitConfirm(this.state, this.navController);
            case 1:
                return GashtNoghteiScreenKt.onExitDismiss(this.state, this.navController);
            case 2:
                return GashtNoghteiScreenKt.onFinishConfirm(this.state, this.navController);
            case 3:
                return GashtTrackingScreenKt.onStopConfirm(this.state, this.navController);
            case 4:
                return GashtTrackingScreenKt.onStopDismiss(this.state, this.navController);
            default:
                return GashtTrackingScreenKt.onFinishTracking(this.state, this.navController);
        }
    }
}
