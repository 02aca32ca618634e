/*
 * Holds one state reference and a kind code, and on each call passes that state to one of twelve
 * screen handlers for dialogs, button clicks and back navigation. The kind is final, so an
 * instance always fires the same handler.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei;

import runtime.ComposeStateFlow;

import functions.Function0;

public final class NoghteiLoadAction implements Function0 {
    public final int kind;
    public final ComposeStateFlow state;

    public NoghteiLoadAction(ComposeStateFlow composeStateFlow, int kind) {
        this.kind = kind;
        this.state = composeStateFlow;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 10 each map to one handler. Every other value, such as 11 or -1, falls to the
        // back-click handler, so a new handler needs its own case placed before the default.
        switch (this.kind) {
            case 0:
                return GashtNoghteiScreenKt$GashtNoghteiScreen$16.onShowDialog(this.state);
            case 1:
                return GashtNoghteiScreenKt$GashtNoghteiScreen$16.onHideDialog(this.state);
            case 2:
                return GashtNoghteiScreenKt$GashtNoghteiScreen$16.onDialogDismiss(this.state);
            case 3:
                return GashtNoghteiScreenKt.onDismissRequest(this.state);
            case 4:
                return GashtNoghteiScreenKt.onConfirmClick(this.state);
            case 5:
                return GashtNoghteiScreenKt.onCancelClick(this.state);
            case 6:
                return GashtNoghteiScreenKt.onRetryClick(this.state);
            case 7:
                return GashtNoghteiScreenKt.onCloseClick(this.state);
            case 8:
                return GashtNoghteiScreenKt.onOpenClick(this.state);
            case 9:
                return GashtNoghteiScreenKt.onScanClick(this.state);
            case 10:
                return GashtNoghteiScreenKt.onDoneClick(this.state);
            default:
                return GashtNoghteiScreenKt.onBackClick(this.state);
        }
    }
}
