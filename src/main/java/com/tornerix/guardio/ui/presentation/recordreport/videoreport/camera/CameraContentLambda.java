/*
 * Stores every argument for one CameraScreenKt.CameraContent call and repeats that call whenever
 * it is invoked with a Composer and an Integer. Eighteen captured values and three int flags pass
 * through in constructor order. The instance therefore works as a deferred, repeatable
 * CameraContent call with fixed inputs; only the Composer and the Integer change between
 * invocations.
 */
package com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera;

import runtime.Composer;

import ui.Modifier;

import com.tornerix.guardio.ui.presentation.recordreport.videoreport.camera.model.CameraOption;

import java.io.File;

import functions.Function0;
import functions.Function1;
import functions.Function2;

public final class CameraContentLambda implements Function2 {
    public final Modifier $scaffoldState;
    public final boolean $showDialog;
    public final float $zoom;
    public final boolean $showMock;
    public final boolean $isRecording;
    public final CameraOption $type;
    public final boolean $shouldQueue;
    public final File $outputFile;
    public final boolean $hasPermission;
    public final Function0 $setHasPermission;
    public final Function1 $setRemaining;
    public final Function0 $onOpen;
    public final Function0 $onCapture;
    public final Function0 $toggleMock;
    public final Function0 $setStarted;
    public final Function0 $showSettings;
    public final Function1 $onSelect;
    public final Function0 $switchCamera;
    /**
     * changed, changed1 and default are forwarded as they are, after switchCamera. They are
     * separate from the Integer that invoke receives as its second argument.
     */
    public final int $changed;
    public final int $changed1;
    public final int $default;

    /**
     * The last parameter is named defaultFlags and stored as $default because default is a
     * reserved word in Java and cannot name a parameter.
     */
    public CameraContentLambda(Modifier scaffoldState, boolean showDialog, float zoom, boolean showMock, boolean isRecording, CameraOption type, boolean shouldQueue, File outputFile, boolean hasPermission, Function0 setHasPermission, Function1 setRemaining, Function0 onOpen, Function0 onCapture, Function0 toggleMock, Function0 setStarted, Function0 showSettings, Function1 onSelect, Function0 switchCamera, int changed, int changed1, int defaultFlags) {
        this.$scaffoldState = scaffoldState;
        this.$showDialog = showDialog;
        this.$zoom = zoom;
        this.$showMock = showMock;
        this.$isRecording = isRecording;
        this.$type = type;
        this.$shouldQueue = shouldQueue;
        this.$outputFile = outputFile;
        this.$hasPermission = hasPermission;
        this.$setHasPermission = setHasPermission;
        this.$setRemaining = setRemaining;
        this.$onOpen = onOpen;
        this.$onCapture = onCapture;
        this.$toggleMock = toggleMock;
        this.$setStarted = setStarted;
        this.$showSettings = showSettings;
        this.$onSelect = onSelect;
        this.$switchCamera = switchCamera;
        this.$changed = changed;
        this.$changed1 = changed1;
        this.$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only changed1 and default are copied into locals, while changed is read straight from
        // its field. CameraContent receives the same values either way.
        int i = this.$changed1;
        int i2 = this.$default;
        // The argument order must match CameraContent exactly. Neighbouring parameters share types
        // (several booleans, several Function0 values, three ints), so a swap would still compile
        // but pass the wrong value. The second argument is unboxed, so a null throws
        // NullPointerException.
        return CameraScreenKt.CameraContent(this.$scaffoldState, this.$showDialog, this.$zoom, this.$showMock, this.$isRecording, this.$type, this.$shouldQueue, this.$outputFile, this.$hasPermission, this.$setHasPermission, this.$setRemaining, this.$onOpen, this.$onCapture, this.$toggleMock, this.$setStarted, this.$showSettings, this.$onSelect, this.$switchCamera, this.$changed, i, i2, (Composer) obj, ((Integer) obj2).intValue());
    }
}
