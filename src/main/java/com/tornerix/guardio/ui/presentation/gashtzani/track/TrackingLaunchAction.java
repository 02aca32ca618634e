/*
 * Captures the view model, context, activity and state needed to start or stop tracking. When the
 * no-argument callback runs, it passes all four to the chosen handler.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track;

import runtime.ComposeStateFlow;

import android.app.Activity;
import android.content.Context;

import functions.Function0;

public final class TrackingLaunchAction implements Function0 {
    public final int kind;
    public final GashtTrackingViewModel viewModel;
    public final Context context;
    public final Activity activity;
    public final ComposeStateFlow state;

    public TrackingLaunchAction(GashtTrackingViewModel gashtTrackingViewModel, Context context, Activity activity, ComposeStateFlow composeStateFlow, int kind) {
        this.kind = kind;
        this.viewModel = gashtTrackingViewModel;
        this.context = context;
        this.activity = activity;
        this.state = composeStateFlow;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 starts tracking and any other value stops it, so a kind outside 0 and 1
        // behaves as stop. Both handlers receive the same arguments in the same order.
        switch (this.kind) {
            case 0:
                return GashtTrackingScreenKt$GashtTrackingScreen$17.onStartTracking(this.viewModel, this.context, this.activity, this.state);
            default:
                return GashtTrackingScreenKt$GashtTrackingScreen$17.onStopTracking(this.viewModel, this.context, this.activity, this.state);
        }
    }
}
