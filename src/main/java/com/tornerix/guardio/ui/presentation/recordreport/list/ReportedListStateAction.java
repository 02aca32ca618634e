/*
 * Gives the reported list screen seven argument-free handlers over one shared j0_2 state, chosen
 * by kind. 0 shows the record-report dialog, 1 dismisses the sheet, 2 hides the delete dialog, 3
 * and 4 dismiss the video and audio permission prompts, and 5 closes the request dialog.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list;

import J0.j0_2;

import ta.Function0;

public final class ReportedListStateAction implements Function0 {
    public final int kind;
    public final j0_2 state;

    public ReportedListStateAction(j0_2 state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ReportedListScreenKt$ReportedListScreen$12.showRecordReportDialog(this.state);
            case 1:
                return ReportedListScreenKt.dismissSheet(this.state);
            case 2:
                return ReportedListScreenKt.hideDeleteDialog(this.state);
            case 3:
                return ReportedListScreenKt.dismissVideoPermission(this.state);
            case 4:
                return ReportedListScreenKt.dismissAudioPermission(this.state);
            case 5:
                return ReportedListScreenKt.closeRequestDialog(this.state);
            // Kind 6 and every other unmatched value call closeDialog.
            default:
                return ReportedListScreenKt.closeDialog(this.state);
        }
    }
}
