/*
 * Backs two single-argument callbacks of the reported list screen, chosen by constructor. The
 * constructor taking an h1_2 sets kind 0 and fills the list from a q0.p_2 scope through
 * populateList. The one taking an s_2 sets kind 1 and handles a ReportType argument through
 * onReportTypeSelected.
 */
package com.tornerix.guardio.ui.presentation.recordreport.list;

import J0.h1_2;
import J0.j0_2;

import U3.s_2;

import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.ReportType;
import com.tornerix.guardio.ui.presentation.recordreport.list.viewmodel.ReportedListViewModel;

import q0.p_2;

import ta.Function1;

public final class ReportedListTypeHandler implements Function1 {
    /**
     * owner and viewModel are typed Object because their types differ per kind: h1_2 and
     * ReportedListViewModel for kind 0, s_2 and j0_2 for kind 1.
     */
    public final Object owner;
    public final j0_2 input;
    public final int kind;
    public final Object viewModel;
    public final j0_2 callback;

    public ReportedListTypeHandler(j0_2 callback, s_2 owner, j0_2 input, j0_2 extra) {
        this.kind = 1;
        this.callback = callback;
        this.owner = owner;
        this.input = input;
        this.viewModel = extra;
    }

    public ReportedListTypeHandler(h1_2 owner, ReportedListViewModel reportedListViewModel, j0_2 callback, j0_2 input) {
        this.kind = 0;
        this.owner = owner;
        this.viewModel = reportedListViewModel;
        this.callback = callback;
        this.input = input;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                p_2 scope = (p_2) obj;
                h1_2 type = (h1_2) this.owner;
                ReportedListViewModel viewModel = (ReportedListViewModel) this.viewModel;
                j0_2 input = this.input;
                j0_2 callback = this.callback;

                // The scope argument comes last, after the four captured values.
                return ReportedListScreenKt$ReportedListScreen$13.populateList(type, viewModel, callback, input, scope);
            default:
                ReportType reportType = (ReportType) obj;
                j0_2 callback2 = this.callback;
                s_2 owner = (s_2) this.owner;
                j0_2 input2 = this.input;
                // For kind 1 the viewModel field carries the constructor's extra j0_2, not a view
                // model.
                j0_2 viewModel2 = (j0_2) this.viewModel;
                return ReportedListScreenKt.onReportTypeSelected(callback2, owner, input2, viewModel2, reportType);
        }
    }
}
