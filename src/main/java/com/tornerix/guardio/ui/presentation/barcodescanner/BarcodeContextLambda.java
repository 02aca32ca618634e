/*
 * Adapts BarcodeScannerKt.createPreviewView into a one-argument function that casts its argument
 * to Context and returns the created view, keeping no state.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class BarcodeContextLambda implements Function1 {
    @Override
    public final Object invoke(Object arg0) {
        return BarcodeScannerKt.createPreviewView((Context) arg0);
    }
}
