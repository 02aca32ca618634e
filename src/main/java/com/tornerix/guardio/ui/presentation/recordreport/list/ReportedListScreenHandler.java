/*
 * Supplies the item key for a ReportedMediaUi, used to key rows of the reported list.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list;

import report.model.ReportedMediaUi;

import ta.Function1;

public final class ReportedListScreenHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ReportedListScreenKt$ReportedListScreen$13.itemKey((ReportedMediaUi) obj);
    }
}
