/*
 * A zero-argument function over one captured object. Kind 0 treats the object as a MutableState
 * and calls onSectionReset. Every other kind treats it as a CameraState and calls onStateRequest.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera;

import runtime.MutableState;

import state.CameraState;

import functions.Function0;

public final class CameraSectionLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Object f$0;

    public CameraSectionLambda(int kind, Object target) {
        this.kind = kind;
        this.f$0 = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CameraScreenKt$CameraSection$2.onSectionReset((MutableState) this.f$0);
            default:
                return CameraScreenKt.onStateRequest((CameraState) this.f$0);
        }
    }
}
