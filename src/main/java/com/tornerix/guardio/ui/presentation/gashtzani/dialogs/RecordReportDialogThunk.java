/*
 * Holds a sheet state and an e_2 scope and, on invoke, hands both to a show routine. Kind 0 uses
 * the record-report dialog's showBottomSheet and any other kind uses the task dialog's
 * showSheetAsync.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs;

import B0.h1_2;

import Qb.e_2;

import ta.a_2;

public final class RecordReportDialogThunk implements a_2 {
    public final int kind;
    public final h1_2 sheetState;
    public final e_2 scope;

    /**
     * Parameters arrive as (kind, sheetState, scope), but both show routines take scope first.
     */
    public RecordReportDialogThunk(int kind, h1_2 sheetState, e_2 scope) {
        this.kind = kind;
        this.scope = scope;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        h1_2 sheetState = this.sheetState;
        e_2 scope = this.scope;
        switch (i) {
            case 0:
                return RecordReportBottomSheetDialogKt.showBottomSheet(scope, sheetState);
            default:
                return TaskBottomSheetDialogKt.showSheetAsync(scope, sheetState);
        }
    }
}
