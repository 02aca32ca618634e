/*
 * A zero-argument function with two constructors. The (MutableState, boolean) constructor sets
 * kind 0, which makes invoke call FlashSectionKt.isMenuExpandedAnd. The (Function1, boolean)
 * constructor sets kind 1, which makes invoke call SettingsBoxKt.onSettingToggle. In both cases
 * the stored boolean is the second argument.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components;

import runtime.MutableState;

import functions.Function0;
import functions.Function1;

public final class FlashSectionLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final boolean f$1;
    /**
     * Holds either a MutableState or a Function1, depending on the constructor. kind records which
     * one, so the cast in invoke matches the stored object.
     */
    public final Object f$0;

    public FlashSectionLambda(MutableState mutableState, boolean z) {
        this.kind = 0;
        this.f$1 = z;
        this.f$0 = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    boolean z = this.f$1;
                    return FlashSectionKt.isMenuExpandedAnd((MutableState) this.f$0, z);
                }
            default:
                return SettingsBoxKt.onSettingToggle((Function1) this.f$0, this.f$1);
        }
    }

    public FlashSectionLambda(Function1 function1, boolean z) {
        this.kind = 1;
        this.f$0 = function1;
        this.f$1 = z;
    }
}
