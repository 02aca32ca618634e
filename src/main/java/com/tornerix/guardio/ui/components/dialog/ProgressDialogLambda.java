/*
 * Captures two values and two int flag words behind a Composer-taking two-argument function: kind
 * 0 restarts ProgressDialog itself, any other kind forwards to the score screen section helper.
 * The two kinds read owner and callback as different types, a DialogProperties and a Function0 for
 * kind 0, a Modifier and a scores Callback otherwise.
 */
package com.tornerix.guardio.ui.components.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.DialogProperties;

import com.tornerix.guardio.ui.presentation.score.ScoreScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import scores.Callback;

public final class ProgressDialogLambda implements Function2 {
    public final int kind;
    public final Object owner;
    public final Object callback;
    public final int flagsA;
    public final int flagsB;

    public ProgressDialogLambda(Object owner, Object callback, int flagsA, int flagsB, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // flagsA (the changed flags, marked forced for kind 0) and flagsB (the defaults) are passed on.
        switch (this.kind) {
            case 0:
                // Bit 0 is set before updateChangedFlags, so flagsA 6 becomes 7; arg1 is ignored,
                // and Unit.INSTANCE is returned in place of the call's result.
                ProgressDialogKt.ProgressDialog((DialogProperties) this.owner, (Function0) this.callback, (Composer) arg0, RecomposeScopeImplKt.updateChangedFlags(this.flagsA | 1), this.flagsB);
                return Unit.INSTANCE;
            default:
                // Here flagsA and flagsB go through unchanged, together with the unboxed arg1, and
                // the helper's own return value is handed back.
                return ScoreScreenKt.recomposeScoreSection((Modifier) this.owner, (Callback) this.callback, this.flagsA, this.flagsB, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
