/*
 * Serves two composable calls of the reported list, chosen by which constructor ran. The first
 * constructor (kind 0) renders a single ReportedMediaUi row through
 * ReportedListScreenKt.itemContent. The second (kind 1) renders ReportedListContent with a
 * Function2 kept in the shared item field.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list;

import J0.Composer;

import V0.p_2;

import kotlin.Unit;

import report.model.ReportedMediaUi;

import listcontent.ReportedListContent;

import ta.Function1;
import ta.Function2;

public final class ReportedListContentRenderer implements Function2 {
    public final int kind;
    public final p_2 owner;
    /**
     * Typed Object because kind 0 stores a ReportedMediaUi here and kind 1 stores a Function2.
     */
    public final Object item;
    public final long mode;
    public final Function1 onAction;
    public final int flags;

    public ReportedListContentRenderer(p_2 owner, ReportedMediaUi reportedMediaUi, long j, Function1 function1, int i) {
        this.kind = 0;
        this.owner = owner;
        this.item = reportedMediaUi;
        this.mode = j;
        this.onAction = function1;
        this.flags = i;
    }

    public ReportedListContentRenderer(p_2 owner, long j, Function1 function1, Function2 function2, int i) {
        this.kind = 1;
        this.owner = owner;
        this.mode = j;
        this.onAction = function1;
        this.item = function2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (kind) {
            case 0:
                // Kind 0 passes both the stored flags and the incoming Integer on to itemContent.
                int intValue = num.intValue();
                ReportedMediaUi reportedMediaUi = (ReportedMediaUi) this.item;
                long j = this.mode;
                Function1 function1 = this.onAction;
                int i = this.flags;
                return ReportedListScreenKt.itemContent(this.owner, reportedMediaUi, j, function1, i, composer, intValue);
            default:
                // Kind 1 ignores the incoming Integer. It sets the lowest bit of the stored flags
                // and passes the result through J0.e_2.e0; for example, stored flags 6 become 7
                // before that call.
                int i2 = this.flags;
                int ui = J0.e_2.e0(i2 | 1);
                Function1 function12 = this.onAction;
                Function2 function22 = (Function2) this.item;
                long j2 = this.mode;
                ReportedListContent.render(this.owner, j2, function12, function22, composer, ui);
                // The result of render is not used, and Unit is returned in its place.
                return Unit.INSTANCE;
        }
    }
}
