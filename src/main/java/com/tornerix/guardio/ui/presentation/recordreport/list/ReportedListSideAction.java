/*
 * Opens either the voice report (kind 0) or the video report (any other kind) from the reported
 * list, passing the same j0_2 state and s_2 holder to either call.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list;

import J0.j0_2;

import U3.s_2;

import ta.Function0;

public final class ReportedListSideAction implements Function0 {
    public final j0_2 state;
    public final int kind;
    public final s_2 stateHolder;

    public ReportedListSideAction(j0_2 state, s_2 stateHolder, int i) {
        this.kind = i;
        this.state = state;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ReportedListScreenKt.openVoiceReport(this.state, this.stateHolder);
            default:
                return ReportedListScreenKt.openVideoReport(this.state, this.stateHolder);
        }
    }
}
