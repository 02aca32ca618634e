/*
 * Pairs a content callback and a flags value with a kind, and on invoke with a Composer and a
 * boxed int forwards them to the GPS status helper for kind 0 or the NFC status helper for every
 * other kind. The constructor takes flags first, kind second, then the callback.
 */
package com.tornerix.guardio.ui.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StatusComposableLambda implements Function2 {
    public final int kind;
    public final Function1 content;
    public final int flags;

    public StatusComposableLambda(int flags, int kind, Function1 content) {
        this.kind = kind;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0:
                return GpsStatusComposableKt.recomposeGpsStatusComposable(this.content, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return NfcStatusComposableKt.nfcStatusComposableLambda$lambda$3(this.content, this.flags, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
