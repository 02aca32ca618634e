/*
 * Adapts a one-argument callback for two bottom sheets. Kind 0 casts the argument to ReportType
 * and launches report selection. Other kinds cast it to List, submit it and hide the sheet, and
 * both paths receive the same scope, onResult and sheetState.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs;

import B0.h1_2;

import Lb.E_2;

import java.util.List;

import ta.k_2;

public final class RecordReportTypeCallback implements k_2 {
    public final int kind;
    public final E_2 scope;
    public final k_2 onResult;
    public final h1_2 sheetState;

    /**
     * Only parameter order tells the constructors apart: (scope, onResult, sheetState) sets kind 0
     * and (onResult, scope, sheetState) sets kind 1.
     */
    public RecordReportTypeCallback(E_2 scope, k_2 onResult, h1_2 sheetState) {
        this.kind = 0;
        this.scope = scope;
        this.onResult = onResult;
        this.sheetState = sheetState;
    }

    public RecordReportTypeCallback(k_2 onResult, E_2 scope, h1_2 sheetState) {
        this.kind = 1;
        this.onResult = onResult;
        this.scope = scope;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        k_2 onResult = this.onResult;
        E_2 scope = this.scope;
        h1_2 sheetState = this.sheetState;
        switch (i) {
            case 0:
                return RecordReportBottomSheetDialogKt$RecordReportBottomSheetDialog$2.launchReportSelection(scope, onResult, sheetState, (ReportType) obj);
            default:
                return TaskBottomSheetDialogKt$TaskBottomSheetDialog$2.submitAndHide(onResult, scope, sheetState, (List) obj);
        }
    }
}
