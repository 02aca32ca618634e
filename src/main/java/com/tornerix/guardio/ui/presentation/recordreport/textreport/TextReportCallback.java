/*
 * Adapts a one-argument function to three static handlers chosen by kind. Kinds 0 and 1 pass a
 * stored Function0 with a FocusState or a KeyboardActionScope to TextReportScreenKt. Every other
 * kind passes a stored TextReportViewModel with a String to onTextChanged.
 */
package com.tornerix.guardio.ui.presentation.recordreport.textreport;

import focus.FocusState;

import com.tornerix.guardio.ui.presentation.recordreport.textreport.viewmodel.TextReportViewModel;

import functions.Function0;
import functions.Function1;

import text.KeyboardActionScope;

public final class TextReportCallback implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    /**
     * Holds a Function0 for kinds 0 and 1 and a TextReportViewModel for any other kind. invoke
     * casts without checking, so a value that does not fit kind throws ClassCastException.
     */
    public final Object function;

    public TextReportCallback(int kind, Object function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return TextReportScreenKt.onFocusChanged((Function0) this.function, (FocusState) obj);
            case 1:
                return TextReportScreenKt.onKeyboardAction((Function0) this.function, (KeyboardActionScope) obj);
            default:
                // The default branch also covers unexpected kinds such as 5, and it always casts
                // the argument to String.
                return TextReportScreenKt$TextReportScreen$4$1$1.onTextChanged((TextReportViewModel) this.function, (String) obj);
        }
    }
}
