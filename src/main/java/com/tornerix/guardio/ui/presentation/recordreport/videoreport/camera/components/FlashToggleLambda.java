/*
 * Acts on one captured MutableState. Kind 0 hands it to FlashSectionKt.expandFlashMenu, and any
 * other kind overwrites its value in place.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.components;

import runtime.MutableState;

import geometry.Offset;

import kotlin.Unit;

import functions.Function0;

public final class FlashToggleLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final MutableState f$0;

    public FlashToggleLambda(MutableState mutableState, int kind) {
        this.kind = kind;
        this.f$0 = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FlashSectionKt.expandFlashMenu(this.f$0);
            default:
                // Stores a new Offset created from 0L and returns Unit.INSTANCE directly. This is
                // the only branch that does its work inline instead of delegating to another
                // method.
                this.f$0.setValue(new Offset(0L));
                return Unit.INSTANCE;
        }
    }
}
