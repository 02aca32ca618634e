/*
 * Binds a j0_2 state and an onEvent callback to either task-list submission or toggle handling in
 * TaskBottomSheetDialogKt.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs;

import J0.j0_2;

import ta.a_2;
import ta.k_2;

public final class TaskDialogAction implements a_2 {
    public final int kind;
    public final j0_2 state;
    public final k_2 onEvent;

    /**
     * Argument order selects kind: (state, onEvent) gives 1, the toggle handler, and (onEvent,
     * state) gives 0, the submit handler. This is the reverse of GashtzaniScreenViewModelAction,
     * where state first gives 0.
     */
    public TaskDialogAction(j0_2 state, k_2 onEvent) {
        this.kind = 1;
        this.state = state;
        this.onEvent = onEvent;
    }

    public TaskDialogAction(k_2 onEvent, j0_2 state) {
        this.kind = 0;
        this.onEvent = onEvent;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        k_2 onEvent = this.onEvent;
        j0_2 state = this.state;
        switch (i) {
            case 0:
                return TaskBottomSheetDialogKt.submitTaskList(state, onEvent);
            default:
                return TaskBottomSheetDialogKt.onToggleChanged(state, onEvent);
        }
    }
}
