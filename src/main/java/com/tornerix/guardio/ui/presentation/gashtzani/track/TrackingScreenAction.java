/*
 * Maps a kind code to one of three tracking-screen actions. Two navigate with a controller and one
 * retries through the view model.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track;

import navigation.NavHostController;

import functions.Function0;

public final class TrackingScreenAction implements Function0 {
    public final int kind;
    public final Object target;

    public TrackingScreenAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // The target is cast in each case: kinds 0 and 1 need a NavHostController and any other
        // kind a GashtTrackingViewModel. A mismatch throws ClassCastException when the callback is
        // invoked.
        switch (this.kind) {
            case 0:
                return GashtTrackingScreenKt$GashtTrackingScreen$16$1.onNavigateUp((NavHostController) this.target);
            case 1:
                return GashtTrackingScreenKt.onBackPressed((NavHostController) this.target);
            default:
                return GashtTrackingScreenKt$GashtTrackingScreen$17.onRetry((GashtTrackingViewModel) this.target);
        }
    }
}
