/*
 * Holds one Object whose type depends on kind and runs one reported-list step on it. Kind 0
 * navigates back with an s_2, kind 1 retries loading through the ReportedListViewModel, and any
 * other kind reads the first visible index from an x.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list;

import U3.s_2;

import com.tornerix.guardio.ui.presentation.recordreport.list.viewmodel.ReportedListViewModel;

import q0.x;

import ta.Function0;

public final class ReportedListScreenAction implements Function0 {
    public final int kind;
    public final Object source;

    public ReportedListScreenAction(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ReportedListScreenKt$ReportedListScreen$11$1.navigateBack((s_2) this.source);
            case 1:
                return ReportedListScreenKt$ReportedListScreen$13$1$1$1$3.retryLoad((ReportedListViewModel) this.source);
            default:
                return ReportedListScreenKt$ReportedListScreen$2$1.firstVisibleIndex((x) this.source);
        }
    }
}
