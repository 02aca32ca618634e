/*
 * Wraps one captured object as a zero-argument function. Kind 0 treats the object as a
 * NavHostController and passes it to navigateBack. Any other kind treats it as a
 * TextReportViewModel and passes it to onSubmit.
 */
package com.tornerix.guardio.ui.presentation.recordreport.textreport;

import navigation.NavHostController;

import com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel.TextReportViewModel;

import functions.Function0;

public final class TextReportProviderLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Its runtime type must match kind, because invoke casts it without checking and a mismatch
     * throws ClassCastException.
     */
    public final Object function;

    public TextReportProviderLambda(int kind, Object function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return TextReportScreenKt$TextReportScreen$3$1.navigateBack((NavHostController) this.function);
            default:
                return TextReportScreenKt$TextReportScreen$4.onSubmit((TextReportViewModel) this.function);
        }
    }
}
