/*
 * Routes a no-argument callback to one of fourteen tracking-screen handlers, each given the same
 * state holder. The handlers cover dialog visibility, map loading, start, stop, pause, resume and
 * centering, and the alert, info and settings prompts.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.track;

import runtime.ComposeStateFlow;

import functions.Function0;

public final class TrackingMapAction implements Function0 {
    public final int kind;
    public final ComposeStateFlow state;

    public TrackingMapAction(ComposeStateFlow composeStateFlow, int kind) {
        this.kind = kind;
        this.state = composeStateFlow;
    }

    @Override
    public final Object invoke() {
        // Prompts take two adjacent cases each, such as 8 and 9 for the alert or 10 and 11 for
        // info. Any value above 12 or below 0 reaches the settings-open handler.
        switch (this.kind) {
            case 0:
                return GashtTrackingScreenKt$GashtTrackingScreen$17.onHideDialog(this.state);
            case 1:
                return GashtTrackingScreenKt$GashtTrackingScreen$17.onShowDialog(this.state);
            case 2:
                return GashtTrackingScreenKt$MapContent$2.onMapLoaded(this.state);
            case 3:
                return GashtTrackingScreenKt.onStartClick(this.state);
            case 4:
                return GashtTrackingScreenKt.onStopClick(this.state);
            case 5:
                return GashtTrackingScreenKt.onPauseClick(this.state);
            case 6:
                return GashtTrackingScreenKt.onResumeClick(this.state);
            case 7:
                return GashtTrackingScreenKt.onCenterClick(this.state);
            case 8:
                return GashtTrackingScreenKt.onAlertDismiss(this.state);
            case 9:
                return GashtTrackingScreenKt.onAlertConfirm(this.state);
            case 10:
                return GashtTrackingScreenKt.onInfoDismiss(this.state);
            case 11:
                return GashtTrackingScreenKt.onInfoOpen(this.state);
            case 12:
                return GashtTrackingScreenKt.onSettingsDismiss(this.state);
            default:
                return GashtTrackingScreenKt.onSettingsOpen(this.state);
        }
    }
}
