/*
 * A zero-argument function whose kind picks one of three static handlers and returns that
 * handler's result. Kinds 0 and 1 select specific handlers, and every other value falls through to
 * TextReportScreenKt.noOpCallback.
 */
package com.tornerix.guardio.ui.presentation.recordreport.textreport;

import functions.Function0;

public final class TextReportEmptyLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;

    public TextReportEmptyLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return TextReportScreenKt$TextReportScreen$4$1$1.noOpHandler();
            case 1:
                return TextReportScreenKt.noOpAction();
            default:
                return TextReportScreenKt.noOpCallback();
        }
    }
}
