/*
 * Holds a CameraState and a second object whose type depends on which constructor ran. The
 * (CameraViewModel, CameraState) constructor sets kind 1, which routes invoke to onStartRequest.
 * The (CameraState, MutableState) constructor sets kind 0, which routes invoke to onSectionStart.
 * Only the constructors set the final kind, so the cast of f$1 always matches the stored object.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera;

import runtime.MutableState;

import state.CameraState;

import functions.Function0;

public final class CameraViewModelLambda implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Object f$1;
    public final CameraState f$0;

    public CameraViewModelLambda(CameraViewModel viewModel, CameraState cameraState) {
        this.kind = 1;
        this.f$1 = viewModel;
        this.f$0 = cameraState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The two calls take their arguments in different orders: the CameraState comes
                // first for onSectionStart and second for onStartRequest.
                return CameraScreenKt$CameraSection$2.onSectionStart(this.f$0, (MutableState) this.f$1);
            default:
                return CameraScreenKt.onStartRequest((CameraViewModel) this.f$1, this.f$0);
        }
    }

    public CameraViewModelLambda(CameraState cameraState, MutableState mutableState) {
        this.kind = 0;
        this.f$0 = cameraState;
        this.f$1 = mutableState;
    }
}
