/*
 * A one-argument function whose kind decides both the captured target's type and the argument's
 * type. Kind 0 passes a MutableState and a CameraOption to onOptionSelected. Any other kind passes
 * a CameraViewModel and a Boolean to onToggle.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera;

import runtime.MutableState;

import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model.CameraOption;

import functions.Function1;

public final class CameraOptionLambda implements Function1 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Object target;

    public CameraOptionLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return CameraScreenKt$CameraSection$2.onOptionSelected((MutableState) this.target, (CameraOption) obj);
            default:
                {
                    // Auto-unboxing means a null argument throws NullPointerException here, before
                    // onToggle is reached.
                    boolean booleanValue = (Boolean) obj;
                    return CameraScreenKt.onToggle((CameraViewModel) this.target, booleanValue);
                }
        }
    }
}
