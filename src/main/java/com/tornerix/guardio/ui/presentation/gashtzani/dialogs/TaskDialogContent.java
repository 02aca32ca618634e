/*
 * Renders sheet or profile content on invoke: kind 0 calls the record-report sheet content and any
 * other kind reruns the profile cards, each with the stored modifier, onEvent and changed value.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs;

import J0.o_2;

import V0.p_2;

import com.tornerix.guardio.ui.presentation.profile.ProfileScreenKt;

import ta.k_2;
import ta.n_2;

public final class TaskDialogContent implements n_2 {
    public final int kind;
    public final int changed;
    public final k_2 onEvent;
    public final p_2 modifier;

    public TaskDialogContent(p_2 modifier, k_2 onEvent, int changed, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.onEvent = onEvent;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;
        k_2 onEvent = this.onEvent;
        int changed = this.changed;
        switch (i) {
            case 0:
                // The first invoke argument is cast to o_2 and the second must be a non-null
                // Integer, or the call throws before any content is rendered.
                return RecordReportBottomSheetDialogKt.invokeSheetContent(this.modifier, onEvent, changed, (o_2) composerArg, ((Integer) changedArg).intValue());
            default:
                return ProfileScreenKt.rerunProfileCards(this.modifier, onEvent, changed, (o_2) composerArg, ((Integer) changedArg).intValue());
        }
    }
}
