/*
 * Chooses by kind between the onResult handler for a Z_2 value and the onDismiss handler for an
 * O_2 value, both in ProfileScreenKt$ProfileScreen$4$1$1.
 */
package com.tornerix.guardio.ui.presentation.profile;

import U3.O_2;
import U3.Z_2;

import ta.Function1;

public final class ProfileScreenResultHandler implements Function1 {
    public final int kind;

    public ProfileScreenResultHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects a Z_2 argument and any other kind an O_2; the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return ProfileScreenKt$ProfileScreen$4$1$1.onResult((Z_2) obj);
            default:
                return ProfileScreenKt$ProfileScreen$4$1$1.onDismiss((O_2) obj);
        }
    }
}
