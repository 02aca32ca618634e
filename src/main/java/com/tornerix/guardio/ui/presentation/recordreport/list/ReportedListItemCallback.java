/*
 * Binds a row's ReportedMediaUi and the list's onAction callback to one of two single-argument
 * events. Kind 0 treats the argument as a c_2 and calls onDelete; any other kind treats it as a
 * c0_2 and calls confirmDismiss.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list;

import B0.c0_2;

import b1.c_2;

import report.model.ReportedMediaUi;

import ta.Function1;

public final class ReportedListItemCallback implements Function1 {
    public final int kind;
    public final Function1 onAction;
    /**
     * Fixed per instance, so each row needs its own callback object.
     */
    public final ReportedMediaUi item;

    public ReportedListItemCallback(Function1 function1, ReportedMediaUi reportedMediaUi, int i) {
        this.kind = i;
        this.onAction = function1;
        this.item = reportedMediaUi;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                c_2 event = (c_2) obj;
                return ReportedListScreenKt$ItemContent$1$1.onDelete(this.onAction, this.item, event);
            default:
                c0_2 value = (c0_2) obj;
                return ReportedListScreenKt.confirmDismiss(this.onAction, this.item, value);
        }
    }
}
