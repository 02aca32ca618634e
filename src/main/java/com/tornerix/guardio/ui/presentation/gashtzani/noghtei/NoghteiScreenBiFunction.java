/*
 * Captures every parameter of one list-item composable so the item can be recomposed later. That
 * happens through a two-argument callback that supplies only the composer and a flag integer. One
 * class serves two screens, chosen by kind.
 */
package com.tornerix.guardio.ui.presentation.gashtzani.noghtei;

import runtime.Composer;

import ui.ModifierChain;

import com.tornerix.guardio.ui.presentation.profile.ProfileScreenKt;

import functions.Function0;
import functions.Function2;

public final class NoghteiScreenBiFunction implements Function2 {
    public final int kind;
    public final ModifierChain modifier;
    /**
     * Three integer item arguments, forwarded unchanged in the order received. Their meaning is
     * defined by the recompose functions.
     */
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    public final Function0 action;
    /**
     * Change and default bitmasks captured at construction and passed through unmodified. They are
     * separate from the integer supplied on each call.
     */
    public final int changed;
    public final int defaults;

    public NoghteiScreenBiFunction(ModifierChain modifierChain, int firstValue, int secondValue, int thirdValue, Function0 function0, int changed, int defaults, int kind) {
        this.kind = kind;
        this.modifier = modifierChain;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.action = function0;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Both branches forward the same captured values in the same order. Kind 0 goes to the
        // GashtNoghtei item and any other kind to the profile item.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                int changedFlags = this.changed;
                int defaultFlags = this.defaults;
                return GashtNoghteiScreenKt.recomposePointItem(this.modifier, this.firstValue, this.secondValue, this.thirdValue, this.action, changedFlags, defaultFlags, composer, intValue);
            default:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) flagsArg).intValue();
                int profileChangedFlags = this.changed;
                int profileDefaultFlags = this.defaults;
                return ProfileScreenKt.recomposeProfileItem(this.modifier, this.firstValue, this.secondValue, this.thirdValue, this.action, profileChangedFlags, profileDefaultFlags, composer2, intValue2);
        }
    }
}
