/*
 * Wraps four stored values and a flags word as a Composer-taking two-argument function that, by
 * kind, either forwards to the user details section helper or renders a list through
 * ListContent.render. leftState and rightState are typed as Function so they can hold the
 * Function1 callbacks kind 0 needs or the Function0 callbacks the other kind needs.
 */
package com.tornerix.guardio.ui.presentation.barcodescanner;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;

import app.net.ext.ListContent;

import android.content.Context;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BarcodeScannerComposableLambda implements Function2 {
    public final int kind;
    public final int flags;
    public final Object owner;
    public final Object data;
    public final Function leftState;
    public final Function rightState;

    public BarcodeScannerComposableLambda(Object owner, Object data, Function leftState, Function rightState, int flags, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.leftState = leftState;
        this.rightState = rightState;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0:
                // Kind 0 reads owner as a Modifier and data as a Context, and forwards the stored
                // flags and the unboxed arg1 untouched.
                return BarcodeScannerKt.userDetailsSection$lambda$49((Modifier) this.owner, (Context) this.data, (Function1) this.leftState, (Function1) this.rightState, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                {
                    // Any other kind ignores arg1 and sets bit 0 of the stored flags before
                    // updateChangedFlags, so 4 becomes 5.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    // Unlike kind 0, owner must be a List and data a Function0 here.
                    ListContent.render((List) this.owner, (Function0) this.data, (Function0) this.leftState, (Function0) this.rightState, (Composer) arg0, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
