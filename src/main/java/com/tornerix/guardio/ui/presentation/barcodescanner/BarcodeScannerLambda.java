/*
 * Wraps one stored value with a kind as a single-argument function that forwards to one of two
 * barcode scanner helpers. For kind 0 the stored value is a MutableState and the argument a
 * UserSessionStore. For any other kind the argument is a List and the stored value a Function1,
 * passed with the argument first.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner;

import androidx.compose.runtime.MutableState;

import java.util.List;

import session.UserSessionStore;

import kotlin.jvm.functions.Function1;

public final class BarcodeScannerLambda implements Function1 {
    public final int kind;
    public final Object target;

    public BarcodeScannerLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg0) {
        switch (this.kind) {
            case 0:
                return BarcodeScannerKt.previewComposable$lambda$12$lambda$11((MutableState) this.target, (UserSessionStore) arg0);
            default:
                return BarcodeScannerKt.onScanDispatcher$lambda$4$lambda$3((List) arg0, (Function1) this.target);
        }
    }
}
