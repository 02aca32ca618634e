/*
 * Forwards a stored onSelected callback to the text, video or voice selection handler according to
 * kind.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.dialogs;

import ta.a_2;
import ta.k_2;

public final class RecordReportDialogAction implements a_2 {
    public final int kind;
    public final k_2 onSelected;

    public RecordReportDialogAction(int kind, k_2 onSelected) {
        this.kind = kind;
        this.onSelected = onSelected;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        k_2 onSelected = this.onSelected;
        // Only 0 and 1 are matched explicitly, so kind 2 and any other value, such as 5, select
        // the voice handler.
        switch (i) {
            case 0:
                return RecordReportBottomSheetDialogKt.onTextSelected(onSelected);
            case 1:
                return RecordReportBottomSheetDialogKt.onVideoSelected(onSelected);
            default:
                return RecordReportBottomSheetDialogKt.onVoiceSelected(onSelected);
        }
    }
}
