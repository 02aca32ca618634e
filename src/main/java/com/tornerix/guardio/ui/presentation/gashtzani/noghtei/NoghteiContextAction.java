/*
 * Puts one of two no-argument actions behind one callback type. The target is stored untyped and
 * cast only when the callback runs.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei;

import android.content.Context;

import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.viewmodel.GashtNoghteiViewModel;

import functions.Function0;

public final class NoghteiContextAction implements Function0 {
    public final int kind;
    public final Object target;

    public NoghteiContextAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 treats the target as a Context and any other kind treats it as the view model. A
        // mismatched pair throws ClassCastException when the callback is invoked, not when it is
        // built.
        switch (this.kind) {
            case 0:
                return GashtNoghteiScreenKt$GashtNoghteiScreen$15$2.onOpenSettings((Context) this.target);
            default:
                return GashtNoghteiScreenKt$GashtNoghteiScreen$16.onRefresh((GashtNoghteiViewModel) this.target);
        }
    }
}
