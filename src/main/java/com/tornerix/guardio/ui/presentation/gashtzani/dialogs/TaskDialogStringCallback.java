/*
 * Receives a String and passes it, with the stored onEvent and j0_2 state, to the
 * validate-and-update handler for kind 0 or to the plain text-field update otherwise.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs;

import J0.j0_2;

import ta.k_2;

public final class TaskDialogStringCallback implements k_2 {
    public final int kind;
    public final j0_2 state;
    public final k_2 onEvent;

    public TaskDialogStringCallback(int kind, j0_2 state, k_2 onEvent) {
        this.kind = kind;
        this.onEvent = onEvent;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        k_2 onEvent = this.onEvent;
        j0_2 state = this.state;
        // The cast runs before the switch, so a non-String argument fails for every kind, while
        // null passes the cast.
        String str = (String) obj;
        switch (i) {
            case 0:
                return TaskBottomSheetDialogKt.validateAndUpdateText(onEvent, state, str);
            default:
                return TaskBottomSheetDialogKt.updateTextField(onEvent, state, str);
        }
    }
}
