/*
 * Turns a callback that takes a Boolean into a call to one of two visibility handlers. Both
 * handlers get the state holder captured at construction.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei;

import runtime.ComposeStateFlow;

import functions.Function1;

public final class NoghteiBoolAction implements Function1 {
    public final int kind;
    public final ComposeStateFlow state;

    public NoghteiBoolAction(ComposeStateFlow composeStateFlow, int kind) {
        this.kind = kind;
        this.state = composeStateFlow;
    }

    @Override
    public final Object invoke(Object arg) {
        int selected = this.kind;
        boolean booleanValue = ((Boolean) arg).booleanValue();
        // Kind 0 goes to the dialog handler and any other kind to the sheet handler. A null
        // argument fails with NullPointerException when unboxed, and a non-Boolean one fails with
        // ClassCastException.
        switch (selected) {
            case 0:
                return GashtNoghteiScreenKt.onDialogVisibleChange(this.state, booleanValue);
            default:
                return GashtNoghteiScreenKt.onSheetVisibleChange(this.state, booleanValue);
        }
    }
}
