/*
 * Adapts a no-argument helper from ComposableSingletons$BarcodeScannerKt$2 into a Function0 with
 * no stored state, returning whatever that helper returns.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner;

import kotlin.jvm.functions.Function0;

public final class BarcodeScannerPlaceholderLambda implements Function0 {
    @Override
    public final Object invoke() {
        return ComposableSingletons$BarcodeScannerKt$2.previewComposable$lambda$5$lambda$4();
    }
}
