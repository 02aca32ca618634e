/*
 * Bundles four captured values with an integer kind into one single-argument function whose invoke
 * forwards them, together with its argument, to one of two screen helpers. The fields are held as
 * Object and cast only when invoke runs, so the creator must pair each kind with matching value
 * types or the call throws ClassCastException.
 */
package com.tornerix.guardio.ui.components;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import androidx.navigation.NavController;

import android.content.Context;

import com.tornerix.guardio.ui.presentation.gashtzani.dialogs.ReportType;
import com.tornerix.guardio.ui.presentation.gashtzani.noghtei.GashtNoghteiScreenKt;

import nfc.ContextWrapper2;

import kotlin.jvm.functions.Function1;

public final class ReportNavigationLambda implements Function1 {
    public final int kind;
    public final Object context;
    public final Object state;
    public final Object callback;
    public final Object onSelect;

    public ReportNavigationLambda(Object context, Object state, Object callback, Object onSelect, int kind) {
        this.kind = kind;
        this.context = context;
        this.state = state;
        this.callback = callback;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object arg0) {
        switch (this.kind) {
            case 0:
                return NfcStatusComposableKt.registerNfcReceiver$lambda$3$lambda$2((Context) this.context, (NfcStatusComposableKt$NfcStatusComposable$nfcReceiver$1$1) this.state, (ContextWrapper2) this.callback, (Function1) this.onSelect, (DisposableEffectScope) arg0);
            default:
                // Any kind but 0 lands here, with context, callback and onSelect read as
                // MutableState values, state as the NavController and the argument as a
                // ReportType.
                return GashtNoghteiScreenKt.reportNavigationLambda$lambda$16((MutableState) this.context, (NavController) this.state, (MutableState) this.callback, (MutableState) this.onSelect, (ReportType) arg0);
        }
    }
}
