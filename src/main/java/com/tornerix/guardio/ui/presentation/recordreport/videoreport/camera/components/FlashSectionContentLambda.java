/*
 * Captures a boolean, a ComposeState, a Flash, a Function1 callback and a MutableState. When
 * invoked, it passes them to FlashSectionKt.buildFlashList along with the ColumnScope it receives.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components;

import runtime.ComposeState;
import runtime.MutableState;

import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model.Flash;

import layout.ColumnScope;

import functions.Function1;

public final class FlashSectionContentLambda implements Function1 {
    public final boolean f$2;
    public final ComposeState f$1;
    public final Flash f$0;
    public final Function1 f$4;
    public final MutableState f$3;

    public FlashSectionContentLambda(boolean z, ComposeState composeState, Flash flash, Function1 function1, MutableState mutableState) {
        this.f$2 = z;
        this.f$1 = composeState;
        this.f$0 = flash;
        this.f$4 = function1;
        this.f$3 = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        Flash flash = this.f$0;
        Function1 function1 = this.f$4;
        // Arguments go to buildFlashList in the order f$2, f$1, f$0, f$4, f$3. This matches the
        // constructor's parameter order rather than the field numbering, so where a value lands is
        // set by this call and not by its field name.
        return FlashSectionKt.buildFlashList(this.f$2, this.f$1, flash, function1, this.f$3, (ColumnScope) obj);
    }
}
