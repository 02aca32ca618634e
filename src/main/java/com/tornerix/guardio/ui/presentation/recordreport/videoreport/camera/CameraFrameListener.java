/*
 * Bridges GestureListener to a Function1 by passing each gesture event, together with the stored
 * function, to CameraScreenKt.handleGesture. The listener keeps no other state.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera;

import functions.Function1;

import gesture.GestureEvent;
import gesture.GestureListener;

public final class CameraFrameListener implements GestureListener {
    public final Function1 function;

    public CameraFrameListener(Function1 function1) {
        this.function = function1;
    }

    @Override
    public final void onGesture(GestureEvent event) {
        CameraScreenKt.handleGesture(this.function, event);
    }
}
